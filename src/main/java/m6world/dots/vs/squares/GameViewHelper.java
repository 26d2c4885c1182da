/*
 * Abstract base that keeps the GameView given at construction for its subclasses.
 */
package m6world.dots.vs.squares;

public abstract class GameViewHelper {
	GameView view;
	public GameViewHelper(GameView gameView) {
		this.view = gameView;
	}
}
