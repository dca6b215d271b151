package laser2.flavers.pathviz;

/**
 * This interface defines two actions that must be provided within a foldable
 * panel.
 */
public interface FoldPanelInterface
{
	/**
	 * Called when a fold panel is folded.
	 */
	public void foldAction();

	/**
	 * Called when a fold panel is unfolded.
	 */
	public void unfoldAction();
}
