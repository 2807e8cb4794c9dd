/*
 * Stacks a drawing Board under a bottom bar of three buttons. Board keeps the picture and its
 * strokes in picture coordinates, with a matrix that fits the picture centred in the view. Touch
 * points go through the inverted matrix, so strokes stay on the same spot of the picture at any
 * view size. render redraws the picture and strokes at the picture's own size for saving.
 * setCavansView sets both the listener and the picture, and clears earlier strokes.
 */
package com.vallavia.doodle.oldscraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle board: shows a picture (the map screenshot) and lets the finger draw red strokes on it.
 * The bar at the bottom undoes the last stroke, clears all strokes, or saves: save hands the
 * picture with its strokes to the OnSavedBitmapListener.
 */
public class NewScrawView extends FrameLayout {

    public interface OnSavedBitmapListener {
        void OnSavedBitmap(Bitmap bitmap);
    }

    private final Board board;
    private OnSavedBitmapListener listener;

    public NewScrawView(Context context) {
        this(context, null);
    }

    public NewScrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        board = new Board(context);
        // Board is added before the bar, and FrameLayout draws children in order, so the bar sits
        // on top of the drawing.
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        // Partly transparent black, so the picture shows faintly under the buttons.
        bar.setBackgroundColor(0xCC000000);
        addButton(bar, "撤销", v -> board.undo());
        addButton(bar, "清空", v -> board.clear());
        addButton(bar, "保存", v -> {
            if (listener != null) {
                // With no listener set, Save does nothing; the bitmap is rendered only when
                // someone will receive it.
                listener.OnSavedBitmap(getCurrentBitmap());
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static void addButton(LinearLayout bar, String text, OnClickListener click) {
        TextView button = new TextView(bar.getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int pad = (int) (12 * bar.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(click);
        // Width 0 with weight 1 makes the three buttons share the bar's width equally.
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Sets the picture to draw on (null: a white board) and who gets the saved result. */
    public void setCavansView(Bitmap bitmap, OnSavedBitmapListener listener) {
        this.listener = listener;
        board.setPicture(bitmap);
    }

    /** The picture at its own size with every stroke drawn on it. */
    public Bitmap getCurrentBitmap() {
        return board.render();
    }

    private static class Board extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Each Path is one finger gesture, oldest first, so undo drops the last one.
         */
        private final List<Path> strokes = new ArrayList<>();
        private Bitmap picture;
        /**
         * The stroke being drawn, or null between gestures, which makes later MOVE events do
         * nothing.
         */
        private Path current;
        /** Maps picture coordinates to view coordinates (picture fitted and centred). */
        private final Matrix toView = new Matrix();

        Board(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // 6 dp on screen; at density 3.0 the line is 18 px wide as seen.
            paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        void setPicture(Bitmap bitmap) {
            picture = bitmap;
            strokes.clear();
            // Before layout the view size is 0, so fit leaves the identity matrix; onSizeChanged
            // refits once the real size is known.
            fit();
            invalidate();
        }

        void undo() {
            if (!strokes.isEmpty()) {
                strokes.remove(strokes.size() - 1);
                invalidate();
            }
        }

        void clear() {
            strokes.clear();
            invalidate();
        }

        private void fit() {
            toView.reset();
            // Without a picture or size, toView stays identity and picture coordinates equal view
            // coordinates.
            if (picture != null && getWidth() > 0 && getHeight() > 0) {
                // CENTER scales uniformly to fit and centres the result. A 1000×500 picture in a
                // 500×500 view gets scale 0.5 and is shifted down 125 px.
                toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // strokes are kept in picture coordinates, so they land on the saved picture as seen
            Matrix toPicture = new Matrix();
            // The inverse maps a touch back onto the picture. In the 1000×500 example, a touch at
            // (250, 250) maps to (500, 250).
            toView.invert(toPicture);
            float[] p = {event.getX(), event.getY()};
            toPicture.mapPoints(p);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    current = new Path();
                    current.moveTo(p[0], p[1]);
                    // The path goes into the list on DOWN, so it is drawn while it is still
                    // growing.
                    strokes.add(current);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (current != null) current.lineTo(p[0], p[1]);
                    break;
                // UP, CANCEL and pointer events all land here. A second finger touching down
                // therefore ends the current stroke, and further MOVE events are ignored until the
                // next DOWN.
                default:
                    current = null;
            }
            invalidate();
            // Returning true claims the gesture, so the MOVE and UP events keep coming to this
            // view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // White fills the letterbox margins the fitted picture leaves uncovered.
            canvas.drawColor(Color.WHITE);
            canvas.save();
            canvas.concat(toView);
            // The canvas is scaled by toView, which would also scale the stroke width; strokeScale
            // cancels that. At scale 0.5 the width doubles to 36 px in picture space and shows as
            // 18 px.
            draw(canvas, strokeScale());
            canvas.restore();
        }

        private void draw(Canvas canvas, float strokeScale) {
            if (picture != null) canvas.drawBitmap(picture, 0, 0, null);
            float width = paint.getStrokeWidth();
            // The width is changed only for this pass and restored afterwards, so the paint always
            // holds the on-screen base width.
            paint.setStrokeWidth(width * strokeScale);
            for (Path s : strokes) canvas.drawPath(s, paint);
            paint.setStrokeWidth(width);
        }

        Bitmap render() {
            // With no picture, the output has the view's size. The minimum of 1 is there because
            // Bitmap.createBitmap rejects a 0 width or height.
            int w = picture != null ? picture.getWidth() : Math.max(1, getWidth());
            int h = picture != null ? picture.getHeight() : Math.max(1, getHeight());
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.WHITE);
            // The screen's strokeScale is reused so the saved strokes are as thick, relative to
            // the picture, as they looked on screen.
            draw(canvas, strokeScale());
            return out;
        }

        /** Stroke width in picture pixels that shows as the paint's width on screen. */
        private float strokeScale() {
            float[] values = new float[9];
            toView.getValues(values);
            // CENTER scales x and y equally, so reading only MSCALE_X is enough. With an identity
            // matrix the result is 1.
            return values[Matrix.MSCALE_X] > 0 ? 1f / values[Matrix.MSCALE_X] : 1f;
        }
    }
}
