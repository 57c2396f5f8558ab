package zenriren.example.mnrana.goodnight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the C2D_MESSAGE permission name as a string constant.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.goodnight.permission.C2D_MESSAGE";
    }
}
