/*
 * Process-wide static fields that any class can read or overwrite; sb starts as twenty null
 * references and gData as null.
 */
package zenriren.example.mnrana.goodnight;

import java.util.ArrayList;

public class Globals {
    public static String cat="";
    public static String ParentCat="";
    public static boolean netconnected=false;
    public static StringBuilder sb[]=new StringBuilder[20];

    public static ArrayList<Model_Latest> gData = null;
}
