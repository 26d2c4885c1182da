package m6world.dots.vs.squares;

/**
 * Base for helpers that keep a reference to one GameView.
 */
public abstract class GameView$ {
	GameView $that;
	public GameView$ (GameView minionsView) {
		this.$that = minionsView;
	}
}
