/*
 * Reuses Night unchanged, only setting cat to "41" at construction.
 */
package zenriren.example.mnrana.goodnight;

/**
 * Message screen like Night, for category 41.
 */
public class smsgn extends Night {
    {
        cat = "41";
    }
}
