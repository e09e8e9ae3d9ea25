/*
 * Keeps a single history list: each finger stroke is stored as a Stroke, and each sticker addition
 * as the shared STICKER marker. A Stroke holds its Path and a copy of the Paint as it was at
 * touch-down. onDraw replays only the strokes, inside a saved layer. Undo moves the last entry to
 * redoList and redo moves it back; for a sticker marker they also take the sticker off or put it
 * back through the editor's static lists and sticker view. Every push empties redoList, and
 * empties the editor's list of undone stickers as well when a sticker marker was waiting there.
 */
package com.ixdetix.audio.statusmaker.st.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdetix.audio.statusmaker.st.EditActivityKotlin;
import com.ixdetix.audio.statusmaker.st.util.ItemSticker;
import com.xiaopo.flying.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The finger draws strokes, each a Path with its own Paint, into a layer of its own, so eraser
 * strokes clear only what was drawn and the view stays transparent elsewhere. The history holds
 * strokes and added stickers in the order they were made; undo and redo walk it both ways.
 */
public class DrawView extends View {

    // The history entry of an added sticker; the sticker itself is the last of the editor's lists.
    private static final Object STICKER = new Object();

    /**
     * Entries in the order they were made, Stroke objects and STICKER markers alike; undo takes
     * the last one.
     */
    private final List<Object> history = new ArrayList<>();
    /**
     * Entries taken off by undo, the most recent last; redo takes from the end, so entries come
     * back in the reverse order of their undos.
     */
    private final List<Object> redoList = new ArrayList<>();
    /**
     * The current brush settings. Each stroke copies them at touch-down, so later changes to
     * colour, width or opacity leave strokes already drawn as they are.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean eraser;
    /**
     * Set only while redo re-adds a sticker, so that addEmptyValue ignores the call the re-adding
     * triggers.
     */
    private boolean redoing;
    /**
     * The stroke in progress; move and up events extend it, and it is the same object as the one
     * stored in its history entry.
     */
    private Path path;

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(8);
    }

    public void setColor(int color) {
        // A colour int carries its own alpha, so the opacity chosen through setAlpha is saved and
        // restored; without this, picking a colour would reset the brush to that colour's alpha.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    // Opacity 0..100, beside View.setAlpha(float).
    public void setAlpha(int opacity) {
        // Integer arithmetic rounds down; for example, 50 gives 50*255/100 = 127.
        paint.setAlpha(opacity * 255 / 100);
    }

    public void toggleEraser() {
        eraser = !eraser;
    }

    /**
     * Records a sticker addition in the history. It is skipped while redoing, because redo has
     * already moved the marker back into history.
     */
    public void addEmptyValue() {
        if (!redoing) {
            push(STICKER);
        }
    }

    public void undo() {
        if (history.isEmpty()) return;
        Object entry = history.remove(history.size() - 1);
        redoList.add(entry);
        // History holds only the marker, so the sticker to remove is the last one in the editor's
        // list. If that list is empty, nothing is removed, but the marker still moves to redoList.
        if (entry == STICKER) {
            List<ItemSticker> list = EditActivityKotlin.Companion.getStickerViewList();
            if (!list.isEmpty()) {
                Sticker sticker = list.remove(list.size() - 1).getSticker();
                EditActivityKotlin.Companion.getStickerView().remove(sticker);
                // The matrix is copied so that later changes to the sticker's own matrix cannot
                // alter the position redo will restore.
                EditActivityKotlin.Companion.getUndoStickerViewList().add(new ItemSticker(sticker, new Matrix(sticker.getMatrix())));
            }
        }
        invalidate();
    }

    public void redo() {
        if (redoList.isEmpty()) return;
        Object entry = redoList.remove(redoList.size() - 1);
        history.add(entry);
        if (entry == STICKER) {
            List<ItemSticker> undone = EditActivityKotlin.Companion.getUndoStickerViewList();
            if (!undone.isEmpty()) {
                ItemSticker item = undone.remove(undone.size() - 1);
                // The editor's onStickerAdded puts it back on stickerViewList and calls addEmptyValue,
                // which must not push a second entry nor clear what is left to redo.
                redoing = true;
                try {
                    EditActivityKotlin.Companion.getStickerView().addSticker(item.getSticker());
                } finally {
                    redoing = false;
                }
                // The saved matrix is applied after addSticker, so the sticker ends up where it
                // was when undone, whatever placement the add gave it.
                item.getSticker().getMatrix().set(item.getMatrix());
                EditActivityKotlin.Companion.getStickerView().invalidate();
            }
        }
        invalidate();
    }

    private void push(Object entry) {
        history.add(entry);
        // Undone stickers can be reached only through STICKER markers in redoList, so when those
        // markers are dropped the undone sticker list is emptied with them.
        if (redoList.contains(STICKER)) {
            EditActivityKotlin.Companion.getUndoStickerViewList().clear();
        }
        redoList.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                // A copy, so this stroke keeps the brush as it is now; the eraser mode changes
                // only the copy.
                Paint strokePaint = new Paint(paint);
                if (eraser) {
                    // CLEAR wipes the pixels under the stroke within the layer onDraw saves, so
                    // whatever lies behind the view shows through.
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                push(new Stroke(path, strokePaint));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // path is null until the first ACTION_DOWN, so a move or up event without a
                // preceding down is ignored.
                if (path != null) {
                    path.lineTo(x, y);
                }
                break;
            default:
                // Other actions, such as a cancel, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the strokes into an offscreen layer makes CLEAR erase only earlier strokes and
        // not what lies beneath the view; restoreToCount composites the layer back.
        int count = canvas.saveLayer(null, null);
        for (Object entry : history) {
            if (entry instanceof Stroke) {
                canvas.drawPath(((Stroke) entry).path, ((Stroke) entry).paint);
            }
        }
        canvas.restoreToCount(count);
    }
}
