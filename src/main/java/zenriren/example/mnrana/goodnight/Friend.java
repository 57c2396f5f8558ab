/*
 * Reuses Night unchanged, only setting cat to "39" at construction.
 */
package zenriren.example.mnrana.goodnight;

/**
 * Message screen like Night, for category 39.
 */
public class Friend extends Night {
    {
        cat = "39";
    }
}
