package ludo.untastudio.mainludo;

import java.util.ArrayList;

/**
 * One square of the board: its grid column and row, its printed number (1 to 100), and the snake
 * or ladder that starts on it, if any. Paths hold indices into the view's cell list.
 */
public class BoardCell {
	private float x;
	private float y;
	private Integer number;

	private boolean snake = false;
	private boolean ladder = false;
	/**
	 * Stored but never read in this class; only the setter exists.
	 */
	private int destination;
	/**
	 * Both paths stay null until set. The snake and ladder flags are separate fields, so whoever
	 * sets a path also sets its flag.
	 */
	private ArrayList<Integer> snakePath;
	private ArrayList<Integer> ladderPath;

	/**
	 * A new cell has no snake, no ladder and null paths.
	 */
	public BoardCell(float x, float y, Integer number) {
		this.x = x;
		this.y = y;
		this.number = number;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Integer getNumber() {
		return number;
	}

	public boolean isSnake() {
		return snake;
	}

	public void setSnake(boolean snake) {
		this.snake = snake;
	}

	public boolean isLadder() {
		return ladder;
	}

	public void setLadder(boolean ladder) {
		this.ladder = ladder;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public ArrayList<Integer> getSnakePath() {
		return snakePath;
	}

	public void setSnakePath(ArrayList<Integer> snakePath) {
		this.snakePath = snakePath;
	}

	public ArrayList<Integer> getLadderPath() {
		return ladderPath;
	}

	public void setLadderPath(ArrayList<Integer> ladderPath) {
		this.ladderPath = ladderPath;
	}
}
