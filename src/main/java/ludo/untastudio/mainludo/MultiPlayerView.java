package ludo.untastudio.mainludo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MultiPlayerView extends View {

	public ArrayList<BoardCell> cells;
	Paint yellowPiecePaint;
	Paint greenPiecePaint;
	Paint bluePiecePaint;
	Paint redPiecePaint;
	Paint yellowOutlinePaint;
	Paint greenOutlinePaint;
	Paint blueOutlinePaint;
	Paint redOutlinePaint;
	Paint winBoxPaint;
	Paint activePlayerRingPaint;
	Paint cellBorderPaint;
	Paint lightCellPaint;
	Paint darkCellPaint;
	Paint textPaint;
	Paint redPathPaint;
	Paint greenPathPaint;
	Paint yellowCellPaint;
	Paint greenCellPaint;
	Paint highlightTextPaint;
	Paint blackTextPaint;
	Paint redTextPaint;
	Paint ladderPaint;
	Paint ladderFillPaint;
	Paint lightPathPaint;
	Paint orangePathPaint;
	Paint pathStrokePaint;
	Integer[] playerPositions = new Integer[] {0, 0, 0, 0};
	String[] playerColorNames = new String[] {"YELLOW", "GREEN", "BLUE", "RED"};
	Paint[] playerFillPaints = new Paint[4];
	Paint[] playerStrokePaints = new Paint[4];
	Integer playerCount = 4;
	Integer currentPlayer = 0;
	Integer currentPlayerPosition = 0;
	Integer winnerIndex = 0;
	float cellHeight = 0;
	float cellWidth = 0;
	Path snakePath;
	Path snakeCentrePath;
	ArrayList<Integer> jumpPath;
	Integer stepsMoved = 0;
	Integer pendingSteps = 0;
	Integer rollsDone = 0;
	Integer rollsTarget = 0;
	Integer diceValue = 1;
	long frameDelay = 100;
	long slowDelay = 400;
	long mediumDelay = 300;
	long shortDelay = 200;
	long longDelay = 1200;
	int blinkToggle = 0;
	HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();
	Boolean turnReady = true;
	Boolean gameOver = false;
	private Context context;
	
	
	public MultiPlayerView(Context context) {
		super(context);
		this.context = context;
		initBoard();
	}
	

	public MultiPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBoard();
	}
	
	 public MultiPlayerView(Context context, AttributeSet attrs, int defStyle)
	   {
	      super(context, attrs, defStyle);
	      this.context = context;
	      initBoard();
	   }
	
	/**
	 * Each ladder is drawn twice over the same coordinates: first with the wider black
	 * ladderPaint, then the narrower ladderFillPaint on top, which gives the ropes and rungs an
	 * outline.
	 */
	private void drawLadders(Canvas canvas) {
		Paint currentPaint = null;
		for (BoardCell c : cells) {
			ArrayList<Integer> ladders = c.getLadderPath();
			if (ladders != null) {
				for (int i = 0; i < 2; i++) {
					if (i == 0) {
						currentPaint = ladderPaint;
					} else if (i == 1) {
						currentPaint = ladderFillPaint; 
					}
					
					// draw ladder ropes
					BoardCell cellFrom = cells.get(ladders.get(0));
					// The ropes run from the first to the last cell in the ladder path, at 1/4 and
					// 3/4 of the cell width and at mid height.
					BoardCell cellTo = cells.get(ladders.get(ladders.size() - 1));
					canvas.drawLine(cellFrom.getX() * cellWidth + ((cellWidth * 3) / 4), 
								    cellFrom.getY() * cellHeight + (cellHeight / 2),
								    cellTo.getX() * cellWidth + ((cellWidth * 3) / 4),
								    cellTo.getY() * cellHeight + (cellHeight / 2),
								    currentPaint
								   );
					canvas.drawLine(cellFrom.getX() * cellWidth + (cellWidth / 4), 
								    cellFrom.getY() * cellHeight + (cellHeight / 2),
								    cellTo.getX() * cellWidth + (cellWidth / 4),
								    cellTo.getY() * cellHeight + (cellHeight / 2),
								    currentPaint
								   );
					// draw rungs
					float rungStepY = ((cellTo.getY() * cellHeight + (cellHeight / 2)) - (cellFrom.getY() * cellHeight + (cellHeight / 2)));
					float rungStepX = ((cellTo.getX() * cellWidth + ((cellWidth * 3) / 4)) - (cellFrom.getX() * cellWidth + ((cellWidth * 3) / 4)));
					// The rope span is split into ladders.size() parts, giving size()-1 rungs. For
					// example, a 5-cell path draws 4 rungs evenly between the two ends.
					Integer rungCount = ladders.size();
					rungStepY = rungStepY / rungCount;
					rungStepX = rungStepX / rungCount;
					for (int j = 1; j < rungCount; j++) {
						canvas.drawLine(
								       j * rungStepX + (cellFrom.getX() * cellWidth + (cellWidth / 4)),
								       j * rungStepY + (cellFrom.getY() * cellHeight + (cellHeight / 2)),
								       j * rungStepX + (cellFrom.getX() * cellWidth + ((cellWidth * 3) / 4)),
								       j * rungStepY + (cellFrom.getY() * cellHeight + (cellHeight / 2)),
								       currentPaint
								       );
					}
				}
			}
		}
	}

	/**
	 * Keeps a redraw loop running every frameDelay ms. Each refresh message schedules the next
	 * one.
	 */
	private void scheduleRedraw() {
		mRedrawHandler.scheduleFrame(frameDelay);
	}

	// Once the view leaves its closed screen, no redraw or turn step is queued for it any more.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mRedrawHandler.removeMessages(0);
		turnHandler.removeMessages(0);
	}
	
	// Handler to refresh the display after a time delay
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            MultiPlayerView.this.invalidate();
            MultiPlayerView.this.scheduleRedraw();
        }

        public void scheduleFrame(long delayMillis) {
		    // Dropping any queued message first keeps exactly one pending redraw, so repeated
		    // calls cannot stack up into faster loops.
		    this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };
    
    /**
     * Snake paths are read in groups of three cells, each group making one cubic curve. Cells
     * beyond the last full triple are ignored, and a path shorter than 3 draws nothing but a
     * reset.
     */
    private void drawSnakes(Canvas canvas) {
    	for (BoardCell c : cells) {
    		ArrayList<Integer> snakes = c.getSnakePath();
			if (snakes != null) {
				// The same two Path objects are reused for every snake, so they must be reset
				// before each one.
				snakePath.reset();
				snakeCentrePath.reset();
				
				// draw each 3 cells' snake segment
				for (int i = 0; i < snakes.size() - 2; i += 3) {
					BoardCell cell1 = cells.get(snakes.get(i));
					BoardCell cell2 = cells.get(snakes.get(i + 1));
					BoardCell cell3 = cells.get(snakes.get(i + 2));
					
					// get coordinates
					float cell1x = cell1.getX() * cellWidth + ((cellWidth * 3) / 4);
					float cell1y = cell1.getY() * cellHeight + ((cellHeight * 3) / 4);
					float cell2x = cell2.getX() * cellWidth + ((cellWidth * 3) / 4);
					float cell2y = cell2.getY() * cellHeight + ((cellHeight * 3) / 4);
					float cell3x = cell3.getX() * cellWidth + ((cellWidth * 3) / 4);
					float cell3y = cell3.getY() * cellHeight + ((cellHeight * 3) / 4);
					
					// snake origin is cell 1
					if (i == 0) {
						// Only the first triple places the head, a filled circle, and a short red
						// line toward the cell's upper left.
						snakePath.moveTo(cell1x, cell1y);
						snakeCentrePath.moveTo(cell1x, cell1y);
						snakePath.addCircle(cell1x, cell1y, 8f, Direction.CW);
						canvas.drawLine(cell1x - (cellWidth * 1) / 4, cell1y - (cellHeight * 1) / 4, cell1x, cell1y, redPathPaint);
					}
					
					// draw snake piece
					snakePath.cubicTo(cell1x, cell1y, cell2x, cell2y, cell3x, cell3y);
					snakeCentrePath.cubicTo(cell1x, cell1y, cell2x, cell2y, cell3x, cell3y);
					
					// draw snake end
					if (i == snakes.size() - 3) {
						snakePath.addCircle(cell3x, cell3y, 1f, Direction.CW);
					}
					
				}
				// Layers go from widest to narrowest so each shows as a border around the next:
				// black 15, green 12, orange 8, then the 2-wide centre line.
				pathStrokePaint.setStrokeWidth(15);
				canvas.drawPath(snakePath, pathStrokePaint);
				canvas.drawPath(snakePath, greenPathPaint);
				canvas.drawPath(snakePath, orangePathPaint);
				canvas.drawPath(snakeCentrePath, lightPathPaint);
			}
    	}
		
	}

	/**
	 * Turn state machine, re-entered through turnHandler: 0 picks how many dice rolls to animate,
	 * 1 rolls, 2 steps the piece one cell per call, 3 applies a snake or ladder and passes the
	 * turn. Nothing runs unless MultiPlayerGameActivity.gameRunning is set; until it is, the step
	 * waits.
	 */
	private void advanceTurn() {
		if (MultiPlayerGameActivity.gameRunning) {
		switch (turnState) {
			case 0: // beginning of turn
				// pick a number of rolls
				Random r = new Random();
				// Between 5 and 9 animated rolls; only the last diceValue counts as the move.
				rollsTarget = r.nextInt(5) + 5;
				// Snapshot of the start cell, used by onDraw to outline the target cell while the
				// piece is moving.
				currentPlayerPosition = playerPositions[currentPlayer];
				// advance state
				turnState = 1;
				rollsDone = 0;
				turnHandler.scheduleTurn(mediumDelay);
				break;
				
			case 1: // rolling dice
				if (rollsDone < rollsTarget) {
					// roll dice
					rollsDone++;
					r = new Random();
					// Keeping the previous face makes every animated roll visibly change the dice
					// image.
					Integer lastDiceRoll = diceValue;
					// guarantee no same value re-roll
					diceValue = r.nextInt(6) + 1;
					while (diceValue == lastDiceRoll) {
						diceValue = r.nextInt(6) + 1;
					}
					SoundEffects.instance.play(1, 1);
					turnHandler.scheduleTurn(shortDelay);
				} else {
					// advance state
					SoundEffects.instance.play(2, 1);
					stepsMoved = 0;
					turnState = 2;
					turnHandler.scheduleTurn(mediumDelay);
				}
				break;
				
			case 2: // moving piece, 1 space at a time
				// don't move past 99
				if (currentPlayerPosition + diceValue > 99) { // if cannot move
					turnState = 0;
					currentPlayer = (currentPlayer + 1) % playerCount;
					turnReady = true;
				} else {
					// advance 1 square
					playerPositions[currentPlayer] = playerPositions[currentPlayer] + 1;
					if (stepsMoved < diceValue -1) { // until arriving at destination
						stepsMoved++;
						SoundEffects.instance.play(3, 1);
						turnHandler.scheduleTurn(slowDelay);
					} else {
						// advance state
						SoundEffects.instance.play(3, 1);
						turnState = 3;
						turnHandler.scheduleTurn(slowDelay);
					}
					// reaching the last cell wins the game
					if (playerPositions[currentPlayer] >= 99) {
						gameOver = true;
						winnerIndex = currentPlayer;
						turnReady = true;
					}
				}
				break;
				
			case 3: // possibly jumping
				// Positions are 0-based list indexes, while getNumber() gives the 1-based printed
				// cell number.
				BoardCell targetCell = cells.get(playerPositions[currentPlayer]);
				jumpPath = null;
				// On the final cell no jump is checked and turnState is not reset.
				if (targetCell.getNumber() != 100) {
					if (targetCell.isSnake()) {
						jumpPath = targetCell.getSnakePath();
					}
					else if (targetCell.isLadder()) {
						jumpPath = targetCell.getLadderPath();
					}
							
					if (jumpPath != null) {
						// The last entry of the snake or ladder path is the landing index. Only
						// that entry is used to place the piece.
						pendingSteps = jumpPath.size() - 1;
						// move piece
						playerPositions[currentPlayer] = jumpPath.get(pendingSteps);
								
						if (pendingSteps <= jumpPath.size() - 1)
						pendingSteps++;
						
						SoundEffects.instance.play(4, 1);
						
						// advance state
						turnState = 0;
						currentPlayer = (currentPlayer + 1) % playerCount;
						// Allows the next touch on the dice to start the next player's turn.
						turnReady = true;
					} else {
						// advance state
						turnState = 0;
						currentPlayer = (currentPlayer + 1) % playerCount;
						turnReady = true;
					}
				}
				break;
		}
		} else {
			// While paused the step is asked for again, so the turn goes on once the game resumes.
			turnHandler.scheduleTurn(mediumDelay);
		}
	}

	private void drawCells(Canvas canvas) {
		Paint cellColor = null;
		for (Integer i = 0; i < cells.size(); i ++) {
			BoardCell c = cells.get(i);
			
			// draw cell color
			cellColor = (i % 2 == 0) ? lightCellPaint : darkCellPaint;
			canvas.drawRect(
					        cellWidth * c.getX(), 
					        cellHeight * c.getY(), 
					        cellWidth * c.getX() + cellWidth, 
					        cellHeight * c.getY() + cellHeight, 
					        cellColor
					       );
			
			// draw borders
			canvas.drawRect(
					        cellWidth * c.getX(), 
					        cellHeight * c.getY(), 
					        cellWidth * c.getX() + cellWidth, 
					        cellHeight * c.getY() + cellHeight, 
					        cellBorderPaint
					       );
			
			// draw numbers
			canvas.drawText(c.getNumber().toString(), c.getX() * cellWidth + (cellWidth/4), c.getY() * cellHeight + (cellHeight/2), textPaint);
		}
	}
	
	public void initBoard() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The screen width is split into 11 columns and the height into 18 rows. The board uses
		// columns 0..9 and rows 2..11, and the dice panel uses rows 12..13.
		cellWidth = screenWidth / 11f;
		cellHeight = screenHeight / 18f;
		float snkladStrokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
		int snkladNumberTextSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
		snakePath = new Path();
		snakeCentrePath = new Path();
		cells = new ArrayList<BoardCell>();
		
		// set up board cells
		// first row left to right
		Integer placeInCells = 1;
		// Cell numbers run 1..100 in boustrophedon order from the bottom row up, so list index =
		// number - 1.
		for (int x = 0; x < 10; x++) {
			// cell x, y, and contents
			cells.add(new BoardCell(x, 11, placeInCells));
			// increment
			placeInCells++;
		}
		// second row right to left
		for (int x = 9; x >= 0; x--) {
			cells.add(new BoardCell(x, 10, placeInCells));
			placeInCells++;
		}
		// third row left to right
		for (int x = 0; x < 10; x++) {
			cells.add(new BoardCell(x, 9, placeInCells));
			placeInCells++;
		}
		// fourth row right to left
		for (int x = 9; x >= 0; x--) {
			cells.add(new BoardCell(x, 8, placeInCells));
			placeInCells++;
		}
		// fifth row left to right
		for (int x = 0; x < 10; x++) {
			cells.add(new BoardCell(x, 7, placeInCells));
			placeInCells++;
		}
		// sixth row right to left
		for (int x = 9; x >= 0; x--) {
			cells.add(new BoardCell(x, 6, placeInCells));
			placeInCells++;
		}
		// seventh row left to right
		for (int x = 0; x < 10; x++) {
			cells.add(new BoardCell(x, 5, placeInCells));
			placeInCells++;
		}
		// eighth row right to left
		for (int x = 9; x >= 0; x--) {
			cells.add(new BoardCell(x, 4, placeInCells));
			placeInCells++;
		}
		// ninth row left to right
		for (int x = 0; x < 10; x++) {
			cells.add(new BoardCell(x, 3, placeInCells));
			placeInCells++;
		}
		// tenth row right to left
		for (int x = 9; x >= 0; x--) {
			cells.add(new BoardCell(x, 2, placeInCells));
			placeInCells++;
		}
		
		// cell 98 snake to 11
		BoardCell cell = cells.get(98);
		cell.setSnake(true);
		cell.setDestination(11);
		cell.setSnakePath(LadderKind.PATH_FROM_98);
		
		// cell 41 snake to 20
		cell = cells.get(41);
		cell.setSnake(true);
		cell.setDestination(20);
		cell.setSnakePath(LadderKind.PATH_FROM_41);
		
		// cell 91 snake to 52
		cell = cells.get(91);
		cell.setSnake(true);
		cell.setDestination(52);
		cell.setSnakePath(LadderKind.PATH_FROM_91);
		
		// cell 23 snake to 1
		cell = cells.get(23);
		cell.setSnake(true);
		cell.setDestination(1);
		cell.setSnakePath(LadderKind.PATH_FROM_23);
		
		// cell 70 snake to 48
		cell = cells.get(70);
		cell.setSnake(true);
		cell.setDestination(48);
		cell.setSnakePath(LadderKind.PATH_FROM_70);
		
		// cell 79 snake to 44
		cell = cells.get(79);
		cell.setSnake(true);
		cell.setDestination(44);
		cell.setSnakePath(LadderKind.PATH_FROM_79);
		
		// cell 36 snake to 14
		cell = cells.get(36);
		cell.setSnake(true);
		cell.setDestination(14);
		cell.setSnakePath(LadderKind.PATH_FROM_36);
		
		// cell 22 ladder to 76
		cell = cells.get(22);
		cell.setLadder(true);
		cell.setDestination(76);
		cell.setLadderPath(LadderKind.PATH_FROM_22);
		
		// cell 66 ladder to 94
		cell = cells.get(66);
		cell.setLadder(true);
		cell.setDestination(94);
		cell.setLadderPath(LadderKind.PATH_FROM_66);

		// cell 32 ladder to 53
		cell = cells.get(32);
		cell.setLadder(true);
		cell.setDestination(53);
		cell.setLadderPath(LadderKind.PATH_FROM_32);
		
		// cell 6 ladder to 27
		cell = cells.get(6);
		cell.setLadder(true);
		cell.setDestination(27);
		cell.setLadderPath(LadderKind.PATH_FROM_6);
		
		// cell 51 ladder to 87
		cell = cells.get(51);
		cell.setLadder(true);
		cell.setDestination(87);
		cell.setLadderPath(LadderKind.PATH_FROM_51);
		
		// cell border paint
		cellBorderPaint = new Paint();
		cellBorderPaint.setStrokeWidth(1);
		cellBorderPaint.setStyle(Style.STROKE);
		cellBorderPaint.setColor(0xFF000000);
		cellBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint yellow player piece
		yellowPiecePaint = new Paint();
		yellowPiecePaint.setStrokeWidth(6);
		yellowPiecePaint.setStyle(Style.FILL);
		yellowPiecePaint.setColor(0xFFFFFF00);
		yellowPiecePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint green player piece
		greenPiecePaint = new Paint();
		greenPiecePaint.setStrokeWidth(6);
		greenPiecePaint.setStyle(Style.FILL);
		greenPiecePaint.setColor(0xFF00FF00);
		greenPiecePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint blue player piece
		bluePiecePaint = new Paint();
		bluePiecePaint.setStrokeWidth(6);
		bluePiecePaint.setStyle(Style.FILL);
		bluePiecePaint.setColor(0xFF0000FF);
		bluePiecePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint red player piece
		redPiecePaint = new Paint();
		redPiecePaint.setStrokeWidth(6);
		redPiecePaint.setStyle(Style.FILL);
		redPiecePaint.setColor(0xFFFF0000);
		redPiecePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// assign player paints
		playerFillPaints[0] = yellowPiecePaint;
		playerFillPaints[1] = greenPiecePaint;
		playerFillPaints[2] = bluePiecePaint;
		playerFillPaints[3] = redPiecePaint;
		
		// paint yellow active player outline
		yellowOutlinePaint = new Paint();
		yellowOutlinePaint.setStrokeWidth(6);
		yellowOutlinePaint.setStyle(Style.STROKE);
		yellowOutlinePaint.setColor(0xFFFFFF00);
		yellowOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint green active player outline
		greenOutlinePaint = new Paint();
		greenOutlinePaint.setStrokeWidth(6);
		greenOutlinePaint.setStyle(Style.STROKE);
		greenOutlinePaint.setColor(0xFF00FF00);
		greenOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint blue active player outline
		blueOutlinePaint = new Paint();
		blueOutlinePaint.setStrokeWidth(6);
		blueOutlinePaint.setStyle(Style.STROKE);
		blueOutlinePaint.setColor(0xFF0000FF);
		blueOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// paint red active player outline
		redOutlinePaint = new Paint();
		redOutlinePaint.setStrokeWidth(6);
		redOutlinePaint.setStyle(Style.STROKE);
		redOutlinePaint.setColor(0xFFFF0000);
		redOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// assign player paints
		playerStrokePaints[0] = yellowOutlinePaint;
		playerStrokePaints[1] = greenOutlinePaint;
		playerStrokePaints[2] = blueOutlinePaint;
		playerStrokePaints[3] = redOutlinePaint;
		
		// light pink cells
		lightCellPaint = new Paint();
		lightCellPaint.setStyle(Style.FILL);
		lightCellPaint.setColor(getResources().getColor(R.color.q_FCE4EC));
		lightCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// pink cells
		darkCellPaint = new Paint();
		darkCellPaint.setStyle(Style.FILL);
		darkCellPaint.setColor(getResources().getColor(R.color.q_E91E63));
		darkCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// highlight paint
		highlightTextPaint = new Paint();
		highlightTextPaint.setStrokeWidth(4);
		highlightTextPaint.setColor(Color.YELLOW);
		highlightTextPaint.setStyle(Style.FILL_AND_STROKE);
		highlightTextPaint.setTextSize(24);
		highlightTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// highlight paint
		redTextPaint = new Paint();
		redTextPaint.setStrokeWidth(4);
		redTextPaint.setColor(Color.RED);
		redTextPaint.setStyle(Style.FILL_AND_STROKE);
		redTextPaint.setTextSize(24);
		redTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// text paint
		textPaint = new Paint();
		textPaint.setStrokeWidth(snkladStrokeWidth);
		textPaint.setColor(getResources().getColor(R.color.q_424242));
		textPaint.setStyle(Style.STROKE);
		textPaint.setTextSize(snkladNumberTextSize);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// set text paint
		blackTextPaint = new Paint();
		blackTextPaint.setStrokeWidth(3);
		blackTextPaint.setColor(Color.BLACK);
		blackTextPaint.setStyle(Style.STROKE);
		blackTextPaint.setTextSize(20);
		blackTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// snake body paint, green
		greenPathPaint = new Paint();
		greenPathPaint.setStrokeWidth(12);
		greenPathPaint.setColor(getResources().getColor(R.color.q_8BC34A));
		greenPathPaint.setStyle(Style.STROKE);
		greenPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// snake head line paint, red
		redPathPaint = new Paint();
		redPathPaint.setStrokeWidth(6);
		redPathPaint.setColor(Color.RED);
		redPathPaint.setStyle(Style.STROKE);
		redPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// snake outline paint, black
		pathStrokePaint = new Paint();
		pathStrokePaint.setStrokeWidth(2);
		pathStrokePaint.setColor(Color.BLACK);
		pathStrokePaint.setStyle(Style.STROKE);
		pathStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// snake centre line paint
		lightPathPaint = new Paint();
		lightPathPaint.setStrokeWidth(2);
		lightPathPaint.setColor(getResources().getColor(R.color.q_fec611));
		lightPathPaint.setStyle(Style.STROKE);
		lightPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// snake body paint, orange
		orangePathPaint = new Paint();
		orangePathPaint.setStrokeWidth(8);
		orangePathPaint.setColor(getResources().getColor(R.color.q_ff582d));
		orangePathPaint.setStyle(Style.STROKE);
		orangePathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// ladder paint, second pass
		ladderFillPaint = new Paint();
		ladderFillPaint.setStrokeWidth(6);
		ladderFillPaint.setColor(getResources().getColor(R.color.q_feca00));
		ladderFillPaint.setStyle(Style.FILL);
		ladderFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// ladder paint, first pass
		ladderPaint = new Paint();
		ladderPaint.setStrokeWidth(8);
		ladderPaint.setColor(Color.BLACK);
		ladderPaint.setStyle(Style.FILL);
		ladderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// win state box fill paint
		winBoxPaint = new Paint();
		winBoxPaint.setStrokeWidth(6);
		winBoxPaint.setColor(Color.YELLOW);
		winBoxPaint.setStyle(Style.FILL);
		winBoxPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// set up rings around owner of turn
		activePlayerRingPaint = new Paint();
		activePlayerRingPaint.setStrokeWidth(6);
		activePlayerRingPaint.setColor(Color.BLACK);
		activePlayerRingPaint.setStyle(Style.STROKE);
		activePlayerRingPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// highlight paint
		yellowCellPaint = new Paint();
		yellowCellPaint.setStrokeWidth(4);
		yellowCellPaint.setColor(getResources().getColor(R.color.q_feca00));
		yellowCellPaint.setStyle(Style.FILL_AND_STROKE);
		yellowCellPaint.setTextSize(24);
		yellowCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// highlight paint
		greenCellPaint = new Paint();
		greenCellPaint.setStrokeWidth(4);
		greenCellPaint.setColor(getResources().getColor(R.color.q_b6fcd5));
		greenCellPaint.setStyle(Style.FILL_AND_STROKE);
		greenCellPaint.setTextSize(24);
		greenCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		// set bounding rectangle for the dice
		int diceLeft = (int) ((5 * cellWidth ) - ((cellWidth * 7f) / 10));
		int diceTop = (int) ((13 * cellHeight ) - ((cellHeight * 7f) / 10));
		int diceRight = (int) ((5 * cellWidth ) + ((cellWidth * 7f) / 10));
		int diceBottom = (int) ((13 * cellHeight ) + ((cellHeight * 7f) / 10));
		
		// assign image position and bounds
		final Drawable diceOne = context.getResources().getDrawable(R.drawable.dice1);
		final Drawable diceTwo = context.getResources().getDrawable(R.drawable.dice2);
		final Drawable diceThree = context.getResources().getDrawable(R.drawable.dice3);
		final Drawable diceFour = context.getResources().getDrawable(R.drawable.dice4);
		final Drawable diceFive = context.getResources().getDrawable(R.drawable.dice5);
		final Drawable diceSix = context.getResources().getDrawable(R.drawable.dice6);
		diceOne.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		diceTwo.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		diceThree.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		diceFour.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		diceFive.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		diceSix.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		
		// store in Hashmap to make picking dice easier
		diceDrawables.put(1, diceOne);
		diceDrawables.put(2, diceTwo);
		diceDrawables.put(3, diceThree);
		diceDrawables.put(4, diceFour);
		diceDrawables.put(5, diceFive);
		diceDrawables.put(6, diceSix);
		
		scheduleRedraw();
	}
	
	/**
	 * 
	 * Recalculate location of cells, pieces, etc. and redraw screen.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: panel, cells, snakes, ladders, pieces, dice, then the winner box, each
		// painted over the previous.
		super.onDraw(canvas);

		// clear bottom part
		canvas.drawRect(
				  0,  
				  12 * cellHeight, 
				  10 * cellWidth, 
				  14 * cellHeight, 
				  greenCellPaint
				  );
		canvas.drawRect(
				  0, 
				  12 * cellHeight, 
				  10 * cellWidth, 
				  14 * cellHeight, 
				  cellBorderPaint
				  );
		// The four seat circles sit at x = 1.5, 3, 7 and 8.5 cells; the dice at x = 5 sits between
		// them.
		canvas.drawCircle((float)(1.5 * cellWidth), 
						  13 * cellHeight, cellWidth / 2,
						  playerFillPaints[0]);
		canvas.drawCircle(3 * cellWidth, 
				  		  13 * cellHeight, cellWidth / 2,
				  		  playerFillPaints[1]);
		canvas.drawCircle(7 * cellWidth, 
						  13 * cellHeight, cellWidth / 2,
						  playerFillPaints[2]);
		canvas.drawCircle(8.5f * cellWidth, 
						  13 * cellHeight, cellWidth / 2,
						  playerFillPaints[3]);
		// draw active player ring
		if (currentPlayer == 0) {
			canvas.drawCircle((float)(1.5 * cellWidth), 
							  13 * cellHeight, cellWidth / 2,
							  activePlayerRingPaint);
		} else if (currentPlayer == 1) {
			canvas.drawCircle(3 * cellWidth, 
					  		  13 * cellHeight, cellWidth / 2,
					  		  activePlayerRingPaint);
		} else if (currentPlayer == 2) {
			canvas.drawCircle(7 * cellWidth, 
							  13 * cellHeight, cellWidth / 2,
							  activePlayerRingPaint);
		} else if (currentPlayer == 3) {
			canvas.drawCircle(8.5f * cellWidth, 
							  13 * cellHeight, cellWidth / 2,
							  activePlayerRingPaint);
		}
		
		// draw cells
		drawCells(canvas);
		
		// draw snakes
		drawSnakes(canvas);
		
		// draw ladders
		drawLadders(canvas);
		
		// Small ±5 px offsets per colour keep pieces on the same cell from hiding each other
		// completely.
		for (int i = 0; i < playerCount; i++) {
			if (i == 0) { // yellow
				BoardCell c = cells.get(playerPositions[i]);
				// draw player piece left of the cell centre
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) - 5, 
								  c.getY() * cellHeight + (cellHeight / 2), 
								  cellWidth / 4, 
								  playerFillPaints[i]
								 );
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) - 5, 
						  c.getY() * cellHeight + (cellHeight / 2), 
						  cellWidth / 4, 
						  cellBorderPaint
						 );
			} 
			if (i == 1) { // green
				BoardCell c = cells.get(playerPositions[i]);
				// draw player piece right of the cell centre
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) + 5, 
								  c.getY() * cellHeight + (cellHeight / 2), 
								  cellWidth / 4, 
								  playerFillPaints[i]
								 );
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) + 5, 
						  		  c.getY() * cellHeight + (cellHeight / 2), 
						  		  cellWidth / 4, 
						  		  cellBorderPaint
						 		 );
			}
			if (i == 2) { // blue
				BoardCell c = cells.get(playerPositions[i]);
				// draw player piece up and left of the cell centre
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) - 5, 
								  c.getY() * cellHeight + (cellHeight / 2) - 5, 
								  cellWidth / 4, 
								  playerFillPaints[i]
								 );
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) - 5, 
						  		  c.getY() * cellHeight + (cellHeight / 2) - 5, 
						  		  cellWidth / 4, 
						  		  cellBorderPaint
						 		 );
			}
			if (i == 3) { // red
				BoardCell c = cells.get(playerPositions[i]);
				// draw player piece down and right of the cell centre
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) + 5, 
								  c.getY() * cellHeight + (cellHeight / 2) + 5, 
								  cellWidth / 4, 
								  playerFillPaints[i]
								 );
				canvas.drawCircle(c.getX() * cellWidth + (cellWidth / 2) + 5, 
						  		  c.getY() * cellHeight + (cellHeight / 2) + 5, 
						  		  cellWidth / 4, 
						  		  cellBorderPaint
						 		 );
			}
		}
		
			float diceCenterX = 5 * cellWidth;
			float diceCenterY = 13 * cellHeight;
			// if we're waiting on user input
			if (turnReady) {
				// alternate blink
				if (blinkToggle == 0) {
					blinkToggle = 1;
					canvas.drawCircle(diceCenterX, 
							  diceCenterY, cellWidth,
							  yellowCellPaint);
				} else {
					blinkToggle = 0;
					canvas.drawCircle(diceCenterX, 
							  diceCenterY, cellWidth,
							  highlightTextPaint);
				}
				
				//outline
				canvas.drawCircle(diceCenterX, 
								  diceCenterY, cellWidth,
								  cellBorderPaint);
				diceDrawables.get(diceValue).draw(canvas);
			} else {

				canvas.drawCircle(diceCenterX, 
						  diceCenterY, cellWidth,
						  yellowCellPaint);
				//outline
				canvas.drawCircle(diceCenterX, 
								  diceCenterY, cellWidth,
								  cellBorderPaint);
				diceDrawables.get(diceValue).draw(canvas);
					// check if we're potentially moving off board
					if (currentPlayerPosition + diceValue <= 99) {
						BoardCell c = cells.get(currentPlayerPosition + diceValue);
						canvas.drawRect(
								   cellWidth * c.getX(), 
								   cellHeight * c.getY(), 
								   cellWidth * c.getX() + cellWidth, 
								   cellHeight * c.getY() + cellHeight, 
								   playerStrokePaints[currentPlayer]
								  );
					}
			}
			// draw winner pop up
			if (gameOver) {
				canvas.drawRect(
						cellWidth * 3, // left 
						cellHeight * 4,  // top
						cellWidth * 7, // right
						cellHeight * 6, // bottom
						winBoxPaint // paint 
						);
				canvas.drawRect(
						cellWidth * 3, // left 
						cellHeight * 4,  // top
						cellWidth * 7, // right
						cellHeight * 6, // bottom
						activePlayerRingPaint // paint 
						);
				// winnerIndex indexes playerColorNames, so it must stay 0..3.
				canvas.drawText("Player " + playerColorNames[winnerIndex] + " wins!!", cellWidth * 4 - cellWidth / 4, cellHeight * 5f, textPaint);
				canvas.drawText("Click to restart.", cellWidth * 4, cellHeight * 5f + cellHeight / 2, textPaint);
			}
			

	}
	
	
	/**
	 * We are triggering game action from inside here, so we implement onTouchEvent and check for approximate location.
	 */
	
	private TurnHandler turnHandler = new TurnHandler();
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	
	public Integer turnState = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		
		float evX = ev.getX();
		float evY = ev.getY();
		float diceButtonX = 5 * cellWidth;
		float diceButtonY = 13 * cellHeight;
		
		
		// Touches are accepted only while turnReady is set. Because gameOver also sets turnReady,
		// the first touch after a win resets positions and gives the dice back to yellow, and the
		// same tap can start a roll if it lands on the dice.
		if (turnReady) {
			if (gameOver) {
				gameOver = false;
				currentPlayerPosition = 0;
				turnReady = true;
				winnerIndex = 0;
				for (Integer i = 0; i < playerCount; i++) {
					playerPositions[i] = 0;
				}
				turnState = 0;
				currentPlayer = 0;
				turnHandler.removeMessages(0);
			}
			// Hit test is the drawn dice circle, one cell in radius around its centre.
			if ((((evX - diceButtonX)* (evX - diceButtonX)) + ((evY - diceButtonY)* (evY - diceButtonY))) < cellWidth * cellWidth) {
				switch(ev.getAction()) {
		        case MotionEvent.ACTION_UP: {
		        	// block further input until the turn is done
		        	synchronized(turnReady) {
				        turnReady = false;
		        	}
		        	// Only the finger lift starts a turn. Further steps come from TurnHandler
		        	// messages.
		        	advanceTurn();    
		        }  
		    }
			} 
			// Returning true while ready keeps the gesture's later events, including ACTION_UP,
			// coming to this view.
			result = true;
		}
	
		return result;
	}
	
	/**
	 * Drives advanceTurn on the UI thread's looper. The same mechanism as RefreshHandler keeps at
	 * most one turn step queued.
	 */
	class TurnHandler extends Handler	 {
	    @Override
	    public void handleMessage(Message msg) {
	          advanceTurn();
	    }

	    public void scheduleTurn(long delayMillis) {
	    	this.removeMessages(0);
	        sendMessageDelayed(obtainMessage(0), delayMillis);
	    }
	};
	
}
