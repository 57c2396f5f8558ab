/*
 * Reuses Night unchanged, only setting cat to "38" at construction.
 */
package zenriren.example.mnrana.goodnight;

/**
 * Message screen like Night, for category 38.
 */
public class Love extends Night {
    {
        cat = "38";
    }
}
