/*
 * Reuses Night unchanged, only setting cat to "40" at construction.
 */
package zenriren.example.mnrana.goodnight;

/**
 * Message screen like Night, for category 40.
 */
public class Danger extends Night {
    {
        cat = "40";
    }
}
