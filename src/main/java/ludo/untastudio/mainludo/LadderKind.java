package ludo.untastudio.mainludo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ladders: cell indices from the foot, one a row up the board, to the top. The boards draw
 * the rails from the first to the last entry with one rung fewer than the entries.
 */
public class LadderKind {
	public static final ArrayList<Integer> PATH_FROM_22 = new ArrayList<Integer>(Arrays.asList(22, 37, 42, 56, 63, 76));
	public static final ArrayList<Integer> PATH_FROM_66 = new ArrayList<Integer>(Arrays.asList(66, 73, 85, 94));
	public static final ArrayList<Integer> PATH_FROM_32 = new ArrayList<Integer>(Arrays.asList(32, 46, 53));
	public static final ArrayList<Integer> PATH_FROM_6 = new ArrayList<Integer>(Arrays.asList(6, 13, 27));
	public static final ArrayList<Integer> PATH_FROM_51 = new ArrayList<Integer>(Arrays.asList(51, 68, 72, 87));
}
