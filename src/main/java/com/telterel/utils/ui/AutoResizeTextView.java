/*
 * Shrinks or grows the text to the largest whole pixel size between a minimum and the configured
 * text size that still fits the view's inner area. Changes to text, size, line limits or view
 * dimensions call adjustTextSize, which sets the available rectangle and runs a binary search. The
 * search is driven by a tester that measures the text with a private paint copy, as one line or as
 * a wrapped StaticLayout. Results are cached per text hash, and the cache is cleared when the
 * maximum size or the view dimensions change.
 */
package com.telterel.utils.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import font.SDFTextView;

/**
 * Text view that auto adjusts text size to fit within the view.
 * <p/>
 */
public class AutoResizeTextView extends SDFTextView
{
  private interface SizeTester
  {
    /**
     * onTestSize is called with a candidate text size (in pixels)
     * <p/>
     * return < 0 if the text should be scaled its size
     * return > 0 if the text should scale it smaller
     * return 0 if the text exactly fits - we are finished
     */
    int onTestSize(int suggestedSize, RectF availableSpace);
  }

  /**
   * Reused by the tester for the measured bounds of each trial size, so no rectangle is allocated
   * per trial.
   */
  private RectF  mTextRect        = new RectF();
  private RectF  mAvailableSpaceRect;
  private SparseIntArray mTextCachedSizes;
  private TextPaint      mPaint;
  private float mMaxTextSize;
  private float mSpacingMult = 1.0f;
  private float mSpacingAdd  = 0.0f;
  /**
   * Lower bound of the search in pixels, truncated to int when used.
   */
  private float          mMinTextSize     = 20;
  private int   mWidthLimit;
  /**
   * -1 means no line limit; this value, not TextView's, is what getMaxLines reports.
   */
  private int mMaxLines;
  /**
   * adjustTextSize returns early until initialize has created the paint, rectangle and cache,
   * because overridden setters can run from the superclass constructor before this class's fields
   * are set up.
   */
  private boolean mInitiallized;
  private final SizeTester mSizeTester = new SizeTester(){
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onTestSize(int suggestedSize, RectF availableSpace)
    {
      mPaint.setTextSize(suggestedSize);
      String text = getText().toString();
      boolean singleLine = getMaxLines() == 1;
      if(singleLine)
      {
        // One line: height is the font spacing and width is the measured advance of the whole
        // string.
        mTextRect.bottom = mPaint.getFontSpacing();
        mTextRect.right = mPaint.measureText(text);
      }
      else
      {
        // Wraps at the inner width, so only the line count and height decide the fit in this
        // branch.
        StaticLayout layout = new StaticLayout(text, mPaint, mWidthLimit,
            Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
        // More lines than allowed means this size is too large.
        if(getMaxLines() != -1 && layout.getLineCount() > getMaxLines())
        {
          return 1;
        }
        mTextRect.bottom = layout.getHeight();
        int maxWidth = -1;
        // The widest wrapped line becomes the width of the measured rectangle.
        for(int i = 0; i < layout.getLineCount(); i++)
        {
          if(maxWidth < layout.getLineWidth(i))
            maxWidth = (int) layout.getLineWidth(i);
        }
        mTextRect.right = maxWidth;
      }
      // Moved to the origin so contains compares it with the available rectangle, which also
      // starts at 0,0.
      mTextRect.offsetTo(0, 0);
      // Never returns 0, so the search always runs until its bounds cross rather than stopping
      // early.
      if(availableSpace.contains(mTextRect))
      {
        return -1;
      }
      return 1;
    }
  };
  private boolean mEnableSizeCache = true;

  public AutoResizeTextView(Context context)
  {
    super(context);
    initialize();
  }

  public AutoResizeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize();
  }

  /**
   * Binary search to find the best size for the text.
   */
  private static int binarySearch(int start, int end, SizeTester sizeTester, RectF availableSpace)
  {
    // end is exclusive, so the largest size tried is end - 1.
    int curLeft = start;
    int curRight = end - 1;
    int curMid = curLeft;
    while(curLeft <= curRight)
    {
      // + binds tighter than >>>, so this is (left + right) >>> 1; the unsigned shift keeps the
      // midpoint non-negative.
      curMid = curLeft + curRight >>> 1;
      int res = sizeTester.onTestSize(curMid, availableSpace);
      if(res < 0)
      {
        // On a fit the search moves right. Example: start 20, end 40, text fits up to 33: mids 29,
        // 34, 31, 32, 33 give 33.
        int next = curMid + 1;
        curMid = curLeft;
        curLeft = next;
      }
      else if(res > 0)
      {
        // On no fit the result drops to just below this midpoint; if even start fails, start - 1
        // is returned.
        curRight = curMid - 1;
        curMid = curRight;
      }
      else
      {
        break;
      }
    }
    return curMid;
  }

  private void initialize()
  {
    // Copied so that trial sizes never change the paint the view draws with.
    mPaint = new TextPaint(getPaint());
    // Upper bound of the search, in pixels, taken from the size set when the view was built.
    mMaxTextSize = getTextSize();
    mAvailableSpaceRect = new RectF();
    mTextCachedSizes = new SparseIntArray();
    if(mMaxLines == 0)
    {
      // no value was assigned during construction
      mMaxLines = -1;
    }
    mInitiallized = true;
  }

  @Override
  public void setText(final CharSequence text, final TextView.BufferType type)
  {
    super.setText(text, type);
    // Runs after super.setText so the fit is measured on the text just stored.
    adjustTextSize(getText().toString());
  }

  @Override
  public void setTextSize(float size)
  {
    // The value is in scaled pixels, as for TextView, and is converted to the pixel upper bound.
    // Cached sizes depend on it, so they are dropped.
    mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
        getResources().getDisplayMetrics());
    mTextCachedSizes.clear();
    adjustTextSize(getText().toString());
  }

  @Override
  public int getMaxLines()
  {
    return mMaxLines;
  }

  @Override
  public void setMaxLines(int maxlines)
  {
    // Stored locally as well, because the tester reads the limit through the overridden
    // getMaxLines.
    super.setMaxLines(maxlines);
    mMaxLines = maxlines;
    reAdjust();
  }

  @Override
  public void setSingleLine()
  {
    super.setSingleLine();
    mMaxLines = 1;
    reAdjust();
  }

  @Override
  public void setSingleLine(boolean singleLine)
  {
    super.setSingleLine(singleLine);
    if(singleLine)
    {
      mMaxLines = 1;
    }
    else
    {
      // Leaving single-line mode removes the line limit entirely.
      mMaxLines = -1;
    }
    reAdjust();
  }

  @Override
  public void setLines(int lines)
  {
    super.setLines(lines);
    mMaxLines = lines;
    reAdjust();
  }

  @Override
  public void setTextSize(int unit, float size)
  {
    Context c = getContext();
    Resources r;

    // Falls back to system resources when no context is available for the conversion.
    if(c == null)
      r = Resources.getSystem();
    else
      r = c.getResources();

    // Any unit becomes the pixel upper bound; cached sizes were found under the old bound, so they
    // are dropped.
    mMaxTextSize =
        TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    mTextCachedSizes.clear();
    adjustTextSize(getText().toString());
  }

  @Override
  public void setLineSpacing(float add, float mult)
  {
    // No readjustment here; the new spacing takes effect on the next fit.
    super.setLineSpacing(add, mult);
    mSpacingMult = mult;
    mSpacingAdd = add;
  }

  /**
   * Set the lower text size limit and readjust the text size
   */
  public void setMinTextSize(float minTextSize)
  {
    mMinTextSize = minTextSize;
    reAdjust();
  }

  private void reAdjust()
  {
    adjustTextSize(getText().toString());
  }

  private void adjustTextSize(String text)
  {
    if(!mInitiallized)
      return;
    int startSize = (int) mMinTextSize;
    // Inner size after compound padding; before the first measure both limits are 0.
    int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() -
        getCompoundPaddingTop();
    mWidthLimit = getMeasuredWidth() - getCompoundPaddingLeft() -
        getCompoundPaddingRight();
    mAvailableSpaceRect.right = mWidthLimit;
    mAvailableSpaceRect.bottom = heightLimit;
    int bestFitSize = efficientTextSizeSearch(startSize, (int) mMaxTextSize,
        mSizeTester,
        mAvailableSpaceRect);
    // Calls super with pixels so mMaxTextSize and the cache stay untouched; the overridden setter
    // would reset the upper bound.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestFitSize);
  }

  private int efficientTextSizeSearch(int start,
      int end,
      SizeTester sizeTester,
      RectF availableSpace)
  {
    if(!mEnableSizeCache)
    { return binarySearch(start, end, sizeTester, availableSpace); }
    String text = getText().toString();
    // The key is the text's hash, so texts of equal length but different widths, for example
    // "WWWW" and "iiii", are measured each.
    int key = text == null ? 0 : text.hashCode();
    // SparseIntArray returns 0 for a missing key, so 0 marks a size not yet cached.
    int size = mTextCachedSizes.get(key);
    if(size != 0)
    { return size; }
    size = binarySearch(start, end, sizeTester, availableSpace);
    // The key holds only the text hash, so cached sizes stay in use after line-limit or
    // minimum-size changes until a clear.
    mTextCachedSizes.put(key, size);
    return size;
  }

  @Override
  protected void onTextChanged(final CharSequence text,
      final int start,
      final int before,
      final int after)
  {
    super.onTextChanged(text, start, before, after);
    // super.setText also triggers this callback, so one setText can run the fit twice; the second
    // pass can be answered from the cache.
    reAdjust();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // Every size notification drops the cache because each cached fit depended on the old inner
    // area.
    mTextCachedSizes.clear();
    super.onSizeChanged(w, h, oldw, oldh);
    if(w != oldw || h != oldh)
    {
      reAdjust();
    }
  }
}
