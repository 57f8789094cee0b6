/*
 * Draws a vertical column of section letters and turns a touch on it into a scroll of the attached
 * RecyclerView. Letters come from setSections and rows from the list given to setListView. The
 * touched letter is matched, ignoring case, against each row's letter: CarSerial.getLetter, or the
 * first character of AreaChooseModel.getPinyin. touchedIndex holds the highlighted letter, so
 * further MOVE events over the same letter do not scroll again, and UP or CANCEL clears it and
 * hides the toast view.
 */
package com.dordadex.butterfly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordadex.butterfly.model.AreaChooseModel;
import com.dordadex.butterfly.model.CarSerial;

import java.util.List;

/**
 * 字母索引侧边栏：竖排画出各分组字母，按住某个字母时在toast控件里显示它，
 * 并把列表滚到第一个该字母的行（松手后toast隐藏）
 */
public class LetterView extends View {

    /**
     * Capping the height keeps a short letter list compact and centred instead of stretching it
     * over a tall view.
     */
    private static final float MAX_ITEM_HEIGHT_DP = 20;// 每个字母最多占的高度

    /**
     * Starts as an empty array rather than null, so drawing and hit-testing work before
     * setSections is called.
     */
    private String[] sections = new String[0];
    private RecyclerView listView;
    private TextView toastView;
    private List<?> list;// CarSerial 或 AreaChooseModel
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxItemHeight;
    /**
     * -1 means no letter is held; any other value indexes sections.
     */
    private int touchedIndex = -1;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        maxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
    }

    /**
     * @param listView  要滚动的列表
     * @param toastView 按住时显示字母的控件
     * @param list      列表的数据（同一个对象，之后加入的行也能找到）
     */
    public void setListView(RecyclerView listView, TextView toastView, List<?> list) {
        this.listView = listView;
        this.toastView = toastView;
        this.list = list;
    }

    public void setSections(String[] sections) {
        this.sections = sections;
        // The old highlight is dropped because its index could name a different letter, or none,
        // in the new array.
        touchedIndex = -1;
        invalidate();
    }

    // 每个字母占的高度
    private float itemHeight() {
        // With the cap at 40 px, a 520 px view with 26 letters gives min(40, 20) = 20 px each,
        // while 5 letters give min(40, 104) = 40 px. Callers check for an empty array first, since
        // zero letters would make the height infinite.
        return Math.min(maxItemHeight, (float) getHeight() / sections.length);
    }

    // 字母块整体竖直居中，第一个字母的上边
    private float blockTop() {
        // With 5 letters of 40 px in a 520 px view, 320 px are left over, so the block starts at
        // 160.
        return (getHeight() - itemHeight() * sections.length) / 2f;
    }

    /**
     * 触摸的y坐标对应的字母下标；不在字母块上时为-1
     */
    int sectionIndexAt(float y) {
        if (sections.length == 0 || getHeight() <= 0) return -1;
        // With the block at 160 and 40 px letters, y = 250 gives floor(90 / 40) = 2. Math.floor
        // matters just above the block: -0.5 floors to -1 and is rejected, while a plain cast
        // would give 0 and select the first letter.
        int index = (int) Math.floor((y - blockTop()) / itemHeight());
        return index >= 0 && index < sections.length ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) return;
        float itemHeight = itemHeight();
        float top = blockTop();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the glyph's middle, halfway between the negative ascent and the
        // descent, lands on the middle of the letter's slot.
        float baselineOffset = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < sections.length; i++) {
            // The colour is set on every pass because one Paint is reused, so otherwise the
            // highlight colour would carry over to the following letters.
            paint.setColor(Color.parseColor(i == touchedIndex ? "#ff6600" : "#333333"));
            canvas.drawText(sections[i], getWidth() / 2f, top + itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the finger
                    // slides along the letters.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 按下和移动一样处理
            case MotionEvent.ACTION_MOVE:
                int index = sectionIndexAt(event.getY());
                // Positions outside the block keep the last letter highlighted, and a new scroll
                // happens only when the letter changes.
                if (index != -1 && index != touchedIndex) {
                    touchedIndex = index;
                    showSection(sections[index]);
                    invalidate();
                }
                // Returning true for DOWN is what makes the following MOVE and UP events come to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (toastView != null) {
                    toastView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 显示字母并滚到该字母的第一行
    private void showSection(String section) {
        if (toastView != null) {
            toastView.setText(section);
            toastView.setVisibility(View.VISIBLE);
        }
        int position = firstPositionOf(section);
        // When no row has the letter, or no list is attached, the toast still shows but nothing
        // scrolls.
        if (position < 0 || listView == null) return;
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        // An offset of 0 puts the row at the very top, whereas plain scrollToPosition only scrolls
        // until the row is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            listView.scrollToPosition(position);
        }
    }

    // 列表中第一个属于该字母的行，没有时为-1
    private int firstPositionOf(String section) {
        if (list == null || section == null) return -1;
        // Scans from the top on every letter change, so the first matching row wins and the cost
        // grows with the list length.
        for (int i = 0; i < list.size(); i++) {
            if (section.equalsIgnoreCase(letterOf(list.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String letterOf(Object item) {
        String letter = null;
        if (item instanceof CarSerial) {
            letter = ((CarSerial) item).getLetter();
        } else if (item instanceof AreaChooseModel) {
            String pinyin = ((AreaChooseModel) item).getPinyin();
            // Only the first character of the pinyin is used; empty or null pinyin, like items of
            // any other type, gives no letter and never matches.
            letter = pinyin == null || pinyin.isEmpty() ? null : pinyin.substring(0, 1);
        }
        // Upper-casing here together with equalsIgnoreCase lets a row whose letter is b match the
        // section B.
        return letter == null ? null : letter.toUpperCase();
    }
}
