/*
 * A custom ViewGroup holding two ImageViews, a frame and a liquid bar, which are looked up by id
 * once inflation finishes. Each onLayout pass centres both views at a quarter of the width and
 * half of the height as 40 by 160 pixel boxes, then notifies an optional size listener. SetValue
 * lays the liquid out again with a height proportional to a percentage, with its bottom resting on
 * the frame's bottom. onLayout resets the liquid to full size, so SetValue has to run after each
 * layout pass; the listener callback comes right after positioning for that purpose.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class StableShotLayout extends ViewGroup
{
    private ImageView m_StableShotLiquid;
    private ImageView m_StableShotFrame;
    public void Show(Boolean visible)
    {
        m_StableShotFrame.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        m_StableShotLiquid.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void SetValue(int value)
    {
        // Values above 100 are cut to 100; values below zero pass through unchanged.
        if (value > 100)
            value = 100;

        View controlledView = m_StableShotLiquid;

        // get the parent bounds
        View parentView = (View)controlledView.getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();

        // position the liquid
        int xpos = (int) (0.25f*parentWidth+0.5f);
        int ypos = (int) (0.5f*parentHeight+0.5f);
        int handlerWidth = 40;
        int leftMargin = handlerWidth/2;
        int handlerHeight = 4*handlerWidth;
        int topMargin = handlerHeight/2;

        // Moves down by 80, half the 160 pixel handler height, so the liquid's bottom matches the
        // frame's bottom edge, which sits at ypos + topMargin in PositionControlAt.
        ypos += 80;

        // scale the percentage to the 160 pixel liquid height
        value *= 160;
        value /= 100;

        // layout(int l, int t, int r, int b)
        controlledView.layout(xpos - leftMargin, ypos - value, xpos + leftMargin, ypos);
    }

    /**
     * Centres a 40 by 160 pixel box on a fractional point of the parent: posX 0.25 on an 800 pixel
     * parent gives xpos (int)200.5 = 200, so the box spans 180 to 220.
     */
    private void PositionControlAt(View controlledView, float posX, float posY)
    {
        // get the parent bounds
        View parentView = (View)controlledView.getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();

        // position the control
        int xpos = (int) (posX*parentWidth+0.5f);
        int ypos = (int) (posY*parentHeight+0.5f);
        int handlerWidth = 40;
        int leftMargin = handlerWidth/2;
        int handlerHeight = 4*handlerWidth;
        int topMargin = handlerHeight/2;

        controlledView.layout(xpos - leftMargin, ypos - topMargin, xpos + leftMargin, ypos + topMargin);
    }

    public StableShotLayout(Context context) {
        super(context);
    }

    public StableShotLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StableShotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A callback that notifies clients when the StableShotLayout size has changed
     */
    public interface OnSizeChangedListener
    {
        void onSizeChanged();
    }

    /**
     * Null until a listener is registered; onLayout skips the callback in that case.
     */
    private OnSizeChangedListener m_SizeListener;

    public void setOnSizeChangedListener(OnSizeChangedListener sizeListener)
    {
        m_SizeListener = sizeListener;
    }

    /**
     * Throws IllegalStateException if either child id is absent, so a bad layout fails here
     * instead of at the first Show or SetValue.
     */
    protected void onFinishInflate()
    {
        // get a reference to the stable shot frame
        m_StableShotFrame = (ImageView)findViewById(R.id.stableshotFrame);
        if (m_StableShotFrame == null)
            throw new IllegalStateException("Couldn't import the zoom handler., contact ");

        // get a reference to the stable shot liquid
        m_StableShotLiquid = (ImageView)findViewById(R.id.stableshotLiquid);
        if (m_StableShotLiquid == null)
            throw new IllegalStateException("Couldn't import the zoom handler., contact ");
    }

    /**
     * The bounds arguments are ignored, and both children are re-placed and the listener is called
     * on every pass, whether or not the changed flag is set.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        PositionControlAt(m_StableShotFrame, 0.25f,  0.5f);
        PositionControlAt(m_StableShotLiquid, 0.25f,  0.5f);
        if (m_SizeListener != null)
            m_SizeListener.onSizeChanged();
    }
}
