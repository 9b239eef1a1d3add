/* Replacement for the LuckyWheel widget (rubikstudio), which is not served here: a wheel of coloured
   segments, each with its text, that spins the given rounds and comes to rest on the target. */
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LuckyItem> items = new ArrayList<>();
    private int rounds;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Spins and stops with the target under the pointer at the top; index 1 is the first item. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        setRotation(getRotation() % 360);
        animate().rotation(rounds * 360f - (index - 0.5f) * sweep)
                .setDuration(rounds * 200L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                }).start();
    }

    /**
     * Only each item's colour and text are drawn, and the constructor reads nothing from attrs,
     * unlike the library widget, which also draws each item's icon and takes its look from XML
     * attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(items.size(), 1);
        for (int i = 0; i < items.size(); i++) {
            float start = -90 + i * sweep;
            paint.setColor(items.get(i).color);
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            canvas.drawText(items.get(i).text, cx + (float) (radius * 0.65 * Math.cos(middle)),
                    cy + (float) (radius * 0.65 * Math.sin(middle)), paint);
        }
    }
}
