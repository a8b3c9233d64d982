/*
 * Draws a pie chart behind a TextView's text. Each piece gets a wedge sized by its share of the
 * summed values, starting at the top and running clockwise. Pieces come from setPieces, and the
 * hole ratio, border and gap sizes come from XML attributes or setters. Each size change makes an
 * offscreen bitmap the size of the view. onDraw renders the pie into it through drawPieChart,
 * copies it onto the view's canvas, then lets TextView draw the text on top.
 */
package com.lorbebex.common.android.ui.piechart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbebex.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a Pie Chart consisting of some number of pieces
 */
public class PieChart extends TextView {

    /**
     * Canvas angles start at three o'clock and grow clockwise, so 270 degrees puts the first
     * wedge's edge at twelve o'clock.
     */
    private static final float START_INC = 270;
    private static final int TRANSPARENT_COLOR = Color.TRANSPARENT;
    /**
     * Paint in this mode erases the buffer's pixels to transparent instead of painting over them,
     * which is how the centre hole is cut.
     */
    private static final Xfermode PORTERDUFF_CLEAR_MODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private List<PiePiece> pieces;
    /**
     * Set only by the programmatic constructor; it shrinks the drawing rectangle a few more pixels
     * on each side.
     */
    private boolean isPortionSizeButton = false;

    private Paint bufferPaint;
    private Paint borderPaint;
    private Paint gapPaint;
    private Paint piePaint;
    private Paint clearPaint;
    private Bitmap buffer;

    /**
     * Fraction of the radius left as a transparent hole, where 0 gives a solid pie; the border and
     * gap values are percentages of the chart's diameter.
     */
    private float clearRadiusRatio = 0f;
    private int borderPercentage = 3;
    private int gapPercentage = 3;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PieChart(Context context, boolean isPortionSizeButton) {
        super(context);
        this.isPortionSizeButton = isPortionSizeButton;
        init(context, null);
    }

    /**
     * Paints start with the default colours from resources, and any XML attributes then override
     * the colours and sizes. On the programmatic path attrs is null, so the defaults stay.
     */
    private void init(Context context, AttributeSet attrs) {

        Resources res = context.getResources();

        bufferPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(res.getColor(R.color.piechart_default_border));

        gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        gapPaint.setStyle(Paint.Style.STROKE);
        gapPaint.setColor(res.getColor(R.color.piechart_default_gap));

        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        piePaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(TRANSPARENT_COLOR);
        clearPaint.setXfermode(PORTERDUFF_CLEAR_MODE);


        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
            clearRadiusRatio = typedArray.getFloat(R.styleable.PieChart_clearRadiusRatio, clearRadiusRatio);
            borderPercentage = typedArray.getInt(R.styleable.PieChart_borderPercentage, borderPercentage);
            gapPercentage = typedArray.getInt(R.styleable.PieChart_gapPercentage, gapPercentage);
            borderPaint.setColor(typedArray.getColor(R.styleable.PieChart_borderColor, borderPaint.getColor()));
            gapPaint.setColor(typedArray.getColor(R.styleable.PieChart_gapColor, gapPaint.getColor()));
            typedArray.recycle();
        }

        if (null == getLayoutParams())
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pieces = new ArrayList<PiePiece>();
    }

    /**
     * Unlike setPieces these setters do not invalidate, so the new values show on the next redraw.
     */
    public void setAttributes(float ratio, int borderPercentage, int gapPercentage) {
        clearRadiusRatio = ratio;
        this.borderPercentage = borderPercentage;
        this.gapPercentage = gapPercentage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The old bitmap is recycled before one is made at the new size; with a zero width or
        // height the buffer stays null and onDraw draws only text.
        if (null != buffer) {
            buffer.recycle();
            buffer = null;
        }

        if (w > 0 && h > 0) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The pie goes into the offscreen bitmap so the clear paint cuts a hole in the pie alone,
        // and what lies behind the view shows through it after the copy.
        if (null != buffer) {
            Canvas canvasBuffer = new Canvas(buffer);
            drawPieChart(canvasBuffer);
            canvas.drawBitmap(buffer, 0, 0, bufferPaint);
        }

        super.onDraw(canvas);
    }

    protected void drawPieChart(Canvas canvas) {
        super.onDraw(canvas);
        // The chart is a square sized to the shorter side and centred horizontally. For example,
        // 300x200 gives width 200, offset 50, radius 98, a border of 6 and arcRect (56,6,244,194).
        int width = Math.min(getWidth(), getHeight());
        int offset = 0;
        if (getWidth() > getHeight()) {
            offset = (getWidth() - getHeight()) / 2;
        }
        final int radius = width / 2 - 2;
        final int borderSize = width * borderPercentage / 100;
        final int gapSize = width * gapPercentage / 100;
        borderPaint.setStrokeWidth(borderSize);
        gapPaint.setStrokeWidth(gapSize);
        final RectF arcRect;
        if (isPortionSizeButton) {
            arcRect = new RectF(borderSize + offset + 3, borderSize + 3, width - borderSize + offset - 4, width - borderSize - 4);
        } else {
            arcRect = new RectF(borderSize + offset, borderSize, width - borderSize + offset, width - borderSize);
        }

        float currentAngle = START_INC;

        final float totalPieValue = calculateTotalValue();

        for (PiePiece piece : pieces) {
            // Values 1, 1 and 2 total 4 and sweep 90, 90 and 180 degrees, so from 270 they span
            // 270-360, 0-90 and 90-270. An empty list draws no wedges.
            float sweep = 360f * (piece.getValue() / totalPieValue);
            int[] colorValues = getColorValues(piece.getPieColor());
            // One colour fills flat and clears any earlier shader. Two colours become a radial
            // gradient centred at (radius, 0) whose radius is twice the width.
            if (colorValues.length == 1) {
                piePaint.setShader(null);
                piePaint.setColor(colorValues[0]);
            } else {
                Shader shader = new RadialGradient(radius, 0, width * 2, colorValues, null, Shader.TileMode.CLAMP);
                piePaint.setShader(shader);
            }
            canvas.drawArc(arcRect, currentAngle, sweep, true, piePaint);
            // The gap line runs from the centre to the rim at the wedge's starting angle. Canvas y
            // grows downward, so cos and sin turn clockwise just as drawArc does.
            if(gapPercentage > 0)
                canvas.drawLine(arcRect.centerX(), arcRect.centerY(),
                        arcRect.centerX() + arcRect.width() / 2 * (float) Math.cos(Math.toRadians(currentAngle)),
                        arcRect.centerY() + arcRect.height() / 2 * (float) Math.sin(Math.toRadians(currentAngle)), gapPaint);

            currentAngle += sweep;
        }

        // The outer border is stroked after the wedges so that it covers their outer edges.
        if (borderSize > 0) {
            canvas.drawOval(arcRect, borderPaint);
        }

        if (clearRadiusRatio > 0) {
            // The hole is inset from arcRect, which already excludes the border. With radius 98
            // and ratio 0.5 the inset is 49, shrinking (56,6,244,194) to (105,55,195,145).
            int insetSize = radius - (int) ((float) radius * clearRadiusRatio);
            arcRect.inset(insetSize, insetSize);
            canvas.drawOval(arcRect, clearPaint);
            if (borderSize > 0) {
                canvas.drawOval(arcRect, borderPaint);
            }
        }
    }

    // Handles the logic of what colors to get based on the pie piece and the settings
    private int[] getColorValues(PiePiece.PieColor pieColor) {
        // A gradient id of -1 means no gradient and yields a one-colour array.
        Resources res = getResources();
        int mainShade = res.getColor(pieColor.getMainShade());

        int colorReturnValues[];
        int gradientColorId = pieColor.getGradientShade();
        if (gradientColorId != -1) {
            int gradientShade = res.getColor(gradientColorId);
            colorReturnValues = new int[]{mainShade, gradientShade};
        } else {
            colorReturnValues = new int[]{mainShade};
        }
        return colorReturnValues;
    }

    /***
     * Calculates the total value of all the pie pieces
     */
    private int calculateTotalValue() {
        // drawPieChart divides each piece's value by this sum to size its wedge.
        int total = 0;
        for (PiePiece piece : pieces) {
            total += piece.getValue();
        }
        return total;
    }

    public void setClearRatio(float ratio) {
        clearRadiusRatio = ratio;
    }

    public void setPieces(List<PiePiece> pieces) {
        // The caller's list is kept by reference, so later edits to it show on the next draw.
        this.pieces = pieces;
        invalidate();
    }
}
