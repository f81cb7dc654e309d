package ludo.untastudio.mainludo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ladder and snake paths, as cell indices.
 * A ladder runs from the foot, one a row up the board, to the top. The boards draw the rails from
 * the first to the last entry with one rung fewer than the entries.
 * A snake runs from the head to the tail. The boards draw each three entries as one cubic curve,
 * so every snake path's length is a multiple of 3 and its curve ends on the tail.
 */
public class LadderKind {
	/**
	 * Ladders: a token on the first cell ends on the last, e.g. 22 to 76. PATH_FROM_22 has six
	 * entries, so it is drawn with five rungs. Every board shares these lists, so none may be
	 * changed.
	 */
	public static final ArrayList<Integer> PATH_FROM_22 = new ArrayList<Integer>(Arrays.asList(22, 37, 42, 56, 63, 76));
	public static final ArrayList<Integer> PATH_FROM_66 = new ArrayList<Integer>(Arrays.asList(66, 73, 85, 94));
	public static final ArrayList<Integer> PATH_FROM_32 = new ArrayList<Integer>(Arrays.asList(32, 46, 53));
	public static final ArrayList<Integer> PATH_FROM_6 = new ArrayList<Integer>(Arrays.asList(6, 13, 27));
	public static final ArrayList<Integer> PATH_FROM_51 = new ArrayList<Integer>(Arrays.asList(51, 68, 72, 87));

	/**
	 * Snakes: a token on the head ends on the tail, e.g. 98 to 11. Six entries draw as two cubic
	 * curves and three entries as one, so lengths must stay multiples of 3.
	 */
	public static final ArrayList<Integer> PATH_FROM_98 = new ArrayList<Integer>(Arrays.asList(98, 75, 62, 47, 34, 11));
	public static final ArrayList<Integer> PATH_FROM_41 = new ArrayList<Integer>(Arrays.asList(41, 37, 20));
	public static final ArrayList<Integer> PATH_FROM_91 = new ArrayList<Integer>(Arrays.asList(91, 89, 73, 70, 66, 52));
	public static final ArrayList<Integer> PATH_FROM_23 = new ArrayList<Integer>(Arrays.asList(23, 15, 1));
	public static final ArrayList<Integer> PATH_FROM_70 = new ArrayList<Integer>(Arrays.asList(70, 69, 67, 50, 52, 48));
	public static final ArrayList<Integer> PATH_FROM_79 = new ArrayList<Integer>(Arrays.asList(79, 62, 60, 55, 57, 44));
	public static final ArrayList<Integer> PATH_FROM_36 = new ArrayList<Integer>(Arrays.asList(36, 26, 14));
}
