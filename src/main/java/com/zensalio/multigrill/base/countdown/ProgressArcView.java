/*
 * Draws a circular progress ring. A full background track is drawn first, then a progress arc that
 * starts at the top (270°) and sweeps clockwise by progress percent, with 100 mapping to 360°. An
 * optional targets list of (percent, colour) pairs replaces the single arc with one arc per entry.
 * Each of those arcs reaches the lesser of progress and its own percent, and optional radial tick
 * markers appear at targets already passed. Styling is read once from XML attributes in the
 * constructor, and onMeasure keeps the content square. onDraw and drawTargetMarker rely on
 * arcBounds, which is computed in onSizeChanged.
 */
package com.zensalio.multigrill.base.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zensalio.multigrill.prod.R;

import java.util.List;

public class ProgressArcView extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint targetPaint;
    /**
     * Used only when there are no targets; otherwise each target's colour replaces it on
     * progressPaint.
     */
    private int progressColor;
    private float progress;
    private List<Pair<Float, Integer>> targets;
    private int extraInset;
    private RectF arcBounds;
    private int strokeWidth;
    private int targetStrokeWidth;
    /**
     * Half of the larger of the target stroke and track widths, used to inset the arc bounds.
     */
    private float halfStroke;
    private boolean showTargetMarkers;

    public ProgressArcView(Context context) {
        this(context, null);
    }

    public ProgressArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ProgressArcView, 0, 0);

        final float scale = context.getResources().getDisplayMetrics().density;

        final int defaultTrackColor = ContextCompat.getColor(context, android.R.color.darker_gray);
        final int defaultProgressColor = ContextCompat.getColor(context, android.R.color.holo_orange_dark);
        final int defaultTargetColor = ContextCompat.getColor(context, android.R.color.holo_orange_light);

        final int trackColor;
        final int targetColor;
        final int trackWidth;


        try {
            // Attributes are read by their index in R.styleable.ProgressArcView.
            trackColor = attributes.getInt(R.styleable.ProgressArcView_arcTrackColor,
                    defaultTrackColor);
            // Defaults are in dp converted to pixels; for example, at density 2 the track defaults
            // to 16px and the progress stroke to 20px.
            trackWidth = (int) attributes.getDimension(
                    R.styleable.ProgressArcView_arcTrackWidth,
                    8 * scale);
            progressColor = attributes.getInt(R.styleable.ProgressArcView_arcProgressColor,
                    defaultProgressColor);
            strokeWidth = (int) attributes.getDimension(
                    R.styleable.ProgressArcView_arcStrokeWidth,
                    10 * scale);
            targetColor = attributes.getInt(R.styleable.ProgressArcView_arcTargetColor,
                    defaultTargetColor);
            // The default marker length is twice the progress stroke, for example 40px when the
            // stroke is 20px.
            targetStrokeWidth = (int) attributes.getDimension(
                    R.styleable.ProgressArcView_arcTargetStrokeWidth,
                    strokeWidth * 2);
            showTargetMarkers = attributes.getBoolean(R.styleable.ProgressArcView_arcShowTargetMarkers, false);

        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            attributes.recycle();
        }

        trackPaint = new Paint() {{
            setDither(true);
            setStyle(Paint.Style.STROKE);
            setStrokeCap(Cap.BUTT);
            setStrokeJoin(Join.BEVEL);
            setAntiAlias(true);
        }};
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(trackWidth);

        progressPaint = new Paint() {{
            setDither(true);
            setStyle(Paint.Style.STROKE);
            // Only the progress arc has round caps, so its ends are rounded while the track and
            // marker ends stay square.
            setStrokeCap(Cap.ROUND);
            setStrokeJoin(Join.BEVEL);
            setAntiAlias(true);
        }};
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);

        targetPaint = new Paint() {{
            setDither(true);
            setStyle(Paint.Style.STROKE);
            setStrokeCap(Cap.BUTT);
            setStrokeJoin(Join.BEVEL);
            setAntiAlias(true);
        }};
        targetPaint.setColor(targetColor);
        // Markers are drawn one third as thick as the progress stroke, using integer division, so
        // 20 gives 6.
        targetPaint.setStrokeWidth(strokeWidth / 3);

        // For example, a 40px target stroke and a 16px track give halfStroke 20, enough to keep
        // the widest stroke inside the bounds.
        halfStroke = (targetStrokeWidth >= trackWidth ? targetStrokeWidth : trackWidth) / 2f;
        progress = 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // A zero dimension borrows the other one. Padding is removed, the smaller content side is
        // kept for both, and padding is added back. For example, 300x500 with 10px padding all
        // round gives content 280x480, then 280x280, and finally 300x300.
        height = (height == 0) ? width : height;
        width = (width == 0) ? height : width;

        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();

        // Set this view to have equal width and height
        width = (width > height) ? height : width;
        height = width;

        width = width + getPaddingLeft() + getPaddingRight();
        height = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bounds are inset by padding and halfStroke so strokes centred on the arc stay inside
        // the view; for example, w=h=300, padding 10 and halfStroke 20 give (30,30,270,270).
        // extraInset affects only the right and bottom edges.
        arcBounds = new RectF(
                halfStroke + getPaddingLeft(),
                halfStroke + getPaddingTop(),
                w - extraInset - halfStroke - getPaddingRight(),
                h - extraInset - halfStroke - getPaddingBottom()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 270f, 360f, false, trackPaint);

        if ((targets == null) || (targets.isEmpty())) {
            progressPaint.setColor(progressColor);
            // For example, progress 25 sweeps 90°, from the top to the 3 o'clock position.
            canvas.drawArc(arcBounds, 270, progress / 100f * 360, false, progressPaint);
        } else {
            // Every arc starts at the top, so later entries paint over earlier ones and the
            // visible colours depend on list order. For example, [(75,A),(25,B)] at progress 50
            // draws A to 180° and then B to 90°, showing B over the first quarter and A over the
            // second.
            for (int i=0; i < targets.size(); i++) {
                progressPaint.setColor(targets.get(i).second);
                // A target not yet reached draws only up to the current progress. A passed target
                // draws exactly to its own percent and may get a marker.
                if (progress <= targets.get(i).first) {
                    canvas.drawArc(arcBounds, 270, (progress / 100f) * 360,
                            false, progressPaint);
                } else {
                    if (showTargetMarkers) {
                        drawTargetMarker(canvas, i);
                    }
                    canvas.drawArc(arcBounds, 270f, ((targets.get(i).first / 100f) * 360),
                            false, progressPaint);
                }
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * invalidate redraws the view; requestLayout also triggers a new measure pass. No range check
     * is applied to progress.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
        requestLayout();
    }

    public void setTargets(List<Pair<Float, Integer>> targets) {
        this.targets = targets;
        invalidate();
        requestLayout();
    }

    public List<Pair<Float, Integer>> getTargets() {
        return targets;
    }

    /**
     * Draws a short radial tick, targetStrokeWidth long, centred on the circle at the target's
     * angle.
     */
    private void drawTargetMarker(Canvas canvas, int index) {
        float targetMarkerX = 0;
        float targetMarkerY = 0;
        float radius;
        float m;
        float wt;
        float ht;

        // Selects shortest side of arcBounds rect
        radius = (arcBounds.width() <= arcBounds.height()) ? arcBounds.width() : arcBounds.height();
        // Half the shorter side plus half the difference between the target and progress stroke
        // widths. For example, bounds 240 wide with strokes of 40 and 20 give a radius of 130.
        radius = radius/2 + (targetStrokeWidth-strokeWidth)/2;

        // The angle is percent times 2π over 100, shifted by -π/2 so that 0% is at the top;
        // because screen y grows downward, it runs clockwise.
        targetMarkerX = (float) (arcBounds.centerX() + radius * Math.cos((targets.get(index).first.floatValue() * 2 * Math.PI) / 100 - Math.PI/2));
        targetMarkerY = (float) (arcBounds.centerY() + radius * Math.sin((targets.get(index).first.floatValue() * 2 * Math.PI) / 100 - Math.PI/2));

        // m is the slope of the radius through the marker. When the marker is straight above or
        // below the centre, the slope would divide by zero, so a very large value is used instead,
        // making the tick almost vertical.
        m = (targetMarkerX - arcBounds.centerX() == 0) ? 999999.0f : (targetMarkerY-arcBounds.centerY()) / (targetMarkerX-arcBounds.centerX());
        // wt and ht split half the target stroke width along the radial direction. For example, at
        // 25% m is 0, so wt is the full half-width, ht is 0, and the tick is horizontal.
        wt = (float) ((targetStrokeWidth/2.0)/Math.sqrt(Math.pow(m, 2)+1));
        ht = (float) ((targetStrokeWidth/2.0)*m/Math.sqrt(Math.pow(m, 2)+1));

        targetPaint.setColor(targets.get(index).second);
        canvas.drawLine(targetMarkerX-wt, targetMarkerY-ht, targetMarkerX+wt, targetMarkerY+ht, targetPaint);
    }
}
