/* Replacement for the LuckyWheel widget's item (rubikstudio), which is not served here. */
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int color;
}
