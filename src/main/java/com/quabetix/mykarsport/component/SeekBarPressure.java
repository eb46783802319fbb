/*
 * A two-thumb range slider view in which each thumb's position is an integer pixel offset of its
 * left edge, from 0 to mDistance (bar width minus thumb width), mapped linearly to a value between
 * mMin and mMax. init reads sizes, drawables, the range and a minimum gap from styled attributes,
 * and throws if any required attribute is missing or invalid. onTouchEvent picks a target with
 * getAreaFlag on ACTION_DOWN, moves the offsets and pushes the other thumb to keep a gap of
 * mDuration pixels where it fits, then passes the offsets through setProgressLow/High, which
 * invalidate. onDraw turns the offsets back into values, draws the track, the fill, the labels and
 * both thumbs, and reports the values to the listener on every draw.
 */
package com.quabetix.mykarsport.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.quabetix.mykarsport.R;

import java.math.BigDecimal;

public class SeekBarPressure extends View {
	private static final String TAG = "SeekBarPressure";	
	/**
	 * X of the low thumb's left edge in pixels; mOffsetHigh is set to mDistance in init, so a new
	 * bar starts covering the full range.
	 */
	private int mOffsetLow=0;// 最小位置偏差量
	private int mOffsetHigh=0;// 最大位置偏差量
	
	private int mScollBarWidth;//滚动条宽
	private int mScollBarHeight;//滚动条高
	private int mHalfScollBarHeight;//滚动条一半高
	private int progressbar_height; //进度条高度
	private int mDistance=0;//滚动条的一段减去滑块的长度
	private int mprogressLow;// 最小整数值
	private int mprogressHigh;//最大整数值
	
	private int progressLow;// 最小值
	private int progressHigh;// 最大值
	private OnSeekBarChangeListener mBarChangeListener;
	
	private float lowX;// 最小手指滑坐标
	private float lowY;
	private float heightX;// 最大手指滑坐标
	private float heightY;
	/**
	 * Area code chosen on ACTION_DOWN and kept, so that later ACTION_MOVE events keep dragging the
	 * same thumb.
	 */
	private int mFlag=0;
	private float textpaddingLeft;
	private float textpaddingTop;
	private int textColor=Color.BLACK;	
	private int textSize=15;
	
	private static final int CLICK_INVAILD = 0;
	private static final int CLICK_ON_LOW = 1;
	private static final int CLICK_ON_HIGH = 2;
	private static final int CLICK_IN_LOW_AREA = 3;
	private static final int CLICK_IN_HIGH_AREA = 4;
	private static final int CLICK_OUT_AREA = 5;
	
	private int mThumbHeight;//小图片高
	private int mHalfThumbHeight;//小图片一半高
	private int mThumbWidth;//小图片宽
	
	private Drawable mScrollBarBgNormal;
	private Drawable mScrollBarProgress;
	private Drawable mThumbLow;
	private Drawable mThumbHigh;
	
	private float mMin=0;// 最小值
	private float mMax=0;// 最大值
	/**
	 * Minimum gap between the thumbs in pixels, converted in init from value units: a width of 300
	 * and a thumb of 20 give mDistance 280, and with range 0–100 and a duration of 10 this is
	 * rint(10*280/100) = 28.
	 */
	private int mDuration=0;// 最小值与最大值的差值
	/**
	 * An empty state set shows a thumb as unpressed; STATE_PRESSED is applied while a thumb is
	 * touched.
	 */
	private final static int STATE_NORMAL[] = {};
	private final static int STATE_PRESSED[] = {  
            android.R.attr.state_pressed, android.R.attr.state_window_focused };

	public SeekBarPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	public SeekBarPressure(Context context) {
		this(context,null);
	}
	
	public void init(Context context, AttributeSet attrs, int defStyle){
		// Attributes are read by position in R.styleable.SeekBarPressure: 0 min, 1 max, 2
		// duration, 3 and 4 width and height, 5 and 6 track drawables, 7 progress height, 8 thumb,
		// 11 text padding.
		final Resources res=getResources();
		//取控件各属性值
		final TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.SeekBarPressure, defStyle, 0);
		//设置滚动条最大表示值和最小表示值
		mMin=typedArray.getFloat(0, mMin);
		mMax=typedArray.getFloat(1, mMax);
		//滚动条宽度
		mScollBarWidth=typedArray.getLayoutDimension(3,"layout_width");
		//滚动条高度
		mScollBarHeight=typedArray.getLayoutDimension(4,"layout_height");
        //设置默认背景图片
        int mScrollBarBgNormalId=typedArray.getResourceId(5, R.drawable.sxk_progressbar_normal);
        mScrollBarBgNormal=this.getResources().getDrawable(mScrollBarBgNormalId);
        //设置进度条图片
        int mScrollBarProgressId=typedArray.getResourceId(6, R.drawable.sxk_progressbar_active);
        mScrollBarProgress=this.getResources().getDrawable(mScrollBarProgressId);
        //设置进度条高度
        progressbar_height=typedArray.getLayoutDimension(7, 10);
        //设置滚动块图片
        int mThumbLowId=typedArray.getResourceId(8, R.drawable.sxk_progressbar_thumb);
        mThumbLow = res.getDrawable(mThumbLowId);
        // Both thumbs come from the same resource id, but two getDrawable calls give each thumb
        // its own Drawable object, so each can hold its own pressed state.
        mThumbHigh = res.getDrawable(mThumbLowId);
        //设置滚动块图片的状态
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);
        //滚动块的宽高
        mThumbWidth=mThumbLow.getIntrinsicWidth();
        // All thumb geometry uses the low drawable's intrinsic size for both thumbs.
        mThumbHeight=mThumbLow.getIntrinsicHeight();
        //设置文字部分
		textpaddingLeft=typedArray.getDimension(11, 10);
		textpaddingTop=typedArray.getDimension(11, 10);	
		//设置最大值最小值的差值（滚动条的一段减去滑块的长度）
		mDistance=mScollBarWidth-mThumbWidth;
		//设置最小值与最大值的差值
		mDuration=(int) Math.rint((typedArray.getFloat(2, mDuration)*(mDistance)/(mMax-mMin)));
		mOffsetHigh=mScollBarWidth-mThumbWidth;
		//设置最大值最小值
		 if (!typedArray.hasValue(0)) {  
			 throw new RuntimeException(typedArray.getPositionDescription() + ": You must supply a minValue attribute.");  
		        }  
		        if (!typedArray.hasValue(1)) {  
		            throw new RuntimeException(typedArray.getPositionDescription() + ": You must supply a maxValue attribute.");  
		        } 
		        if (mMin > mMax) {  
		            throw new RuntimeException(typedArray.getPositionDescription()+ ": The minValue attribute must be smaller than the maxValue attribute.");  
		        }  
		// This throws when the duration attribute is absent, and also when it rounds to 0 pixels,
		// for example a very small duration over a large value range.
		if (mDuration == 0) {  
		            throw new RuntimeException(typedArray.getPositionDescription() + ": You must supply a duration attribute.");  
		        }  
		 // 判断控件的宽与高是否按规定输入  
        if (mScollBarWidth == 0 || mScollBarWidth == LayoutParams.MATCH_PARENT || mScollBarWidth == LayoutParams.WRAP_CONTENT) {  
            // getLayoutDimension returns the MATCH_PARENT or WRAP_CONTENT constants for those
            // values, so only an exact size passes; all the offset math depends on it.
            throw new RuntimeException(typedArray.getPositionDescription() + ": You must supply a width attribute.");  
        }  
        if (mScollBarHeight == 0 || mScollBarHeight == LayoutParams.MATCH_PARENT || mScollBarHeight == LayoutParams.WRAP_CONTENT) {  
            throw new RuntimeException(typedArray.getPositionDescription() + ": You must supply a height attribute.");  
        }  
		typedArray.recycle();
	}
	
    /**
     * Rounds half-up to three decimals, for example 12.34567 becomes 12.346.
     */
    public static double formatDouble(double pDouble)  
    {  
    BigDecimal bd1 = new BigDecimal(pDouble);  
    bd1 = bd1.setScale(3,BigDecimal.ROUND_HALF_UP);  
    return bd1.doubleValue();  
    }  
	
	 /**
	  * The parent's measure specs are ignored: width is the attribute width and height is the
	  * thumb height plus 50 pixels.
	  */
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    	int width = mScollBarWidth;  
	    	int height = mThumbHeight+50;  
	    	setMeasuredDimension(width, height);  
	    }  
	 protected void onLayout(boolean changed, int l, int t, int r, int b) {
		 super.onLayout(changed, l, t, r, b);
		 Log.d(TAG, "changed: "+changed+"l:"+l+"t:"+t+"r:"+r+"b:"+b);
	 }
	/**
	 * The track is drawn at a fixed y of 60, the thumbs are centred vertically on y = 60 +
	 * progressbar_height/2, and the labels sit above the thumbs.
	 */
	protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
       
        mHalfScollBarHeight = mScollBarHeight / 2;//滚动条的一半高
        //滚动块的一半高
        mHalfThumbHeight = mThumbHeight / 2;
        
        // Offset to value: offset 140 of 280 with range 0–100 gives 50.0; the int cast then drops
        // any fraction.
        progressLow = (int) formatDouble((mOffsetLow*(mMax-mMin)/mDistance)+mMin);//最小值
        progressHigh = (int) formatDouble((mOffsetHigh*(mMax-mMin)/mDistance)+mMin);//最大值
        //设置画笔
        Paint paint = new Paint();  
        paint.setColor(Color.BLACK);  
        paint.setStrokeWidth(3); 
        Paint text_Paint=new Paint();
		text_Paint.setTextAlign(Paint.Align.CENTER);
		text_Paint.setColor(textColor);
		text_Paint.setTextSize(textSize);
        //滚动条默认背景
		mScrollBarBgNormal.setBounds(0,60,mScollBarWidth,60+progressbar_height);
        mScrollBarBgNormal.draw(canvas); 
        //滚动条进度
        mScrollBarProgress.setBounds(mOffsetLow,60,mOffsetHigh+mThumbWidth,60+progressbar_height);
        mScrollBarProgress.draw(canvas); 
        
        //显示滚动条上的数字
        canvas.drawText(progressLow+"", mOffsetLow+textpaddingLeft, (60+progressbar_height/2)-mHalfThumbHeight-textpaddingTop, text_Paint); 
        // Text is centre-aligned at offset plus textpaddingLeft, with its baseline textpaddingTop
        // above the thumb's top.
        canvas.drawText(progressHigh+"", mOffsetHigh +textpaddingLeft, (60+progressbar_height/2)-mHalfThumbHeight-textpaddingTop, text_Paint);
       	
        mThumbLow.setBounds(mOffsetLow, (60+progressbar_height/2) -mHalfThumbHeight,mOffsetLow + mThumbWidth, (60+progressbar_height/2) +mHalfThumbHeight);  
        mThumbLow.draw(canvas);  
             
        mThumbHigh.setBounds(mOffsetHigh, (60+progressbar_height/2) -mHalfThumbHeight,  
        		mOffsetHigh + mThumbWidth, (60+progressbar_height/2) +mHalfThumbHeight);  
        mThumbHigh.draw(canvas);  
        
        //拖动过程中加监听
        if(mBarChangeListener!=null){
        	// This fires on every redraw, not only after user input; mprogressLow and
        	// mprogressHigh are only what setProgressLowInt/HighInt last stored.
        	mBarChangeListener.onProgressChanged(this, progressLow, progressHigh,mprogressLow,mprogressHigh,mMax,mMin);
        }
	}
	
	/**
	 * Returns true for every event so the view keeps receiving the whole gesture; each event ends
	 * by sending the offsets through value form and back, which rounds them and invalidates.
	 */
	public boolean onTouchEvent(MotionEvent e){
		if (e.getAction()==MotionEvent.ACTION_DOWN) {
			// The target is decided only on ACTION_DOWN.
			mFlag=getAreaFlag(e);
			   Log.d(TAG,"e.getX: "+e.getX()+"mFlag: "+mFlag);  
			if (mFlag==CLICK_ON_LOW) {			
				mThumbLow.setState(STATE_PRESSED); 
				
			}
			else if (mFlag==CLICK_ON_HIGH) {
				mThumbHigh.setState(STATE_PRESSED);
			}	
			// 在最小指示区
			else if (mFlag==CLICK_IN_LOW_AREA) {
				// A tap in the low area jumps the low thumb so its centre is under the finger; a
				// tap within the first thumb width snaps it to 0.
				mThumbLow.setState(STATE_PRESSED);
				if (e.getX() < 0) {  
	                mOffsetLow = 0;  
	            } 
				else if (e.getX() <= mThumbWidth) {  
	                mOffsetLow =0;  
	            }
		        else if (e.getX() > mScollBarWidth - mThumbWidth) {  
		                mOffsetLow = mDistance-mDuration;  
		            }
				else {
					mOffsetLow=formatInt(e.getX()-mThumbWidth/2.0);  
		            // If the jump leaves too small a gap, high moves to low+mDuration capped at
		            // mDistance, and low is pulled back to exactly mDuration below it: with
		            // distance 280, duration 28 and a low of 270, high becomes 280 and low becomes
		            // 252.
		            if (mOffsetHigh-mDuration <= mOffsetLow) {  
		            	mOffsetHigh = mOffsetLow+mDuration > mDistance ? mDistance :mOffsetLow+mDuration;  
		            	mOffsetLow=mOffsetHigh-mDuration;
		            }
				}
			}
			 //最大区域中间
			else if (mFlag==CLICK_IN_HIGH_AREA) {
				mThumbHigh.setState(STATE_PRESSED);
				 // A tap left of x = mDuration puts high at mDuration and low at 0.
				 if (e.getX() < mDuration) {  
		                 mOffsetHigh=mDuration;
		                 mOffsetLow=mOffsetHigh-mDuration;
		               
		            } else if (e.getX() >= mScollBarWidth - mThumbWidth) {  
		                mOffsetHigh = mDistance;  
		            } else {  
		            	mOffsetHigh=formatInt(e.getX()-mThumbWidth/2.0);  
		                // Too small a gap moves low to high−mDuration, floored at 0, and high is
		                // then reset to low+mDuration.
		                if (mOffsetHigh-mDuration <= mOffsetLow) {  
		                	mOffsetLow = mOffsetHigh-mDuration >= 0? mOffsetHigh-mDuration :0; 
		                	mOffsetHigh=mOffsetLow+mDuration;
		                }  
		            }  
			}
			
		}else if (e.getAction()==MotionEvent.ACTION_MOVE) {
			// While dragging, the thumb's centre follows the finger, rounded to whole pixels.
			if (mFlag==CLICK_ON_LOW) {
				 if (e.getX() < 0) {  
		                mOffsetLow = 0;  
		            } 
					else if (e.getX() <= mThumbWidth) {  
		                mOffsetLow =0;  
		            }
			        else if (e.getX() > mScollBarWidth - mThumbWidth-mDuration) {  
			                // Beyond this point the gap can no longer fit, so low is pinned at
			                // mDistance−mDuration and high at the right end.
			                mOffsetLow=mDistance-mDuration;
			                mOffsetHigh=mOffsetLow+mDuration;
			            }
					else {
						mOffsetLow=formatInt(e.getX()-mThumbWidth/2.0);  
			            if (mOffsetHigh - mOffsetLow <= mDuration) {  
			            	mOffsetHigh = mOffsetLow+mDuration > mDistance ? mDistance :mOffsetLow+mDuration;  
				           
			            } 
					}
				 lowX=e.getX();
				 lowY=e.getY();
			}else if (mFlag==CLICK_ON_HIGH) {
				 // A finger left of thumbWidth+mDuration pins the range to its leftmost window, 0
				 // to mDuration.
				 if (e.getX() < mThumbWidth+mDuration) {  
		                 mOffsetHigh=mDuration;
		                 mOffsetLow=0; 
		               
		            } else if (e.getX() > mScollBarWidth - mThumbWidth) {  
		                mOffsetHigh = mDistance;  
		            } else {  
		            	mOffsetHigh=formatInt(e.getX()-mThumbWidth/2.0);  
		                if (mOffsetHigh-mOffsetLow <= mDuration) {  
		                	mOffsetLow = mOffsetHigh-mDuration >= 0? mOffsetHigh-mDuration :0; 
		                }  
		            }  
			        
			}

		}else if (e.getAction()==MotionEvent.ACTION_UP) {
			// Releasing only clears the pressed look; the offsets stay where they are.
			mThumbLow.setState(STATE_NORMAL);
			mThumbHigh.setState(STATE_NORMAL);
		}
	
		 // The round trip through value form rounds each offset to a whole pixel and triggers a
		 // redraw.
		 setProgressLow(formatDouble((mOffsetLow*(mMax-mMin)/mDistance)+mMin));
	        setProgressHigh(formatDouble((mOffsetHigh*(mMax-mMin)/mDistance)+mMin));
		return true;
	}


	
	/**
	 * The checks run in order, so the low thumb wins where the thumbs overlap. The split between
	 * the two areas is the midpoint (mOffsetHigh+mOffsetLow+mThumbWidth)/2: with offsets 0 and 280
	 * and a thumb of 20 it is 150.
	 */
	public int getAreaFlag(MotionEvent e) {    
		if (e.getX() >= mOffsetLow && e.getX() <= mOffsetLow + mThumbWidth) {  
	        return CLICK_ON_LOW;  
	    } else if (e.getX() >= mOffsetHigh &&
	    		e.getX() <= mOffsetHigh + mThumbWidth) {  
	        return CLICK_ON_HIGH;  
	    } else if ((e.getX() >= 0 &&
	    		e.getX() < mOffsetLow)||(e.getX() > mOffsetLow + mThumbWidth 
	    		&&e.getX()<=(mOffsetHigh+ mOffsetLow + mThumbWidth)/2.0 )) {  
	        return CLICK_IN_LOW_AREA;  
	    }  else if ((e.getX() > (mOffsetHigh + mOffsetLow + mThumbWidth)/2.0 
	    		&& e.getX() < mOffsetHigh) || (e.getX() > mOffsetHigh + mThumbWidth 
	    		&& e.getX() <= mScollBarWidth)) {  
	        return CLICK_IN_HIGH_AREA;  
	    } else if (e.getX() < 0 || e.getX() > mScollBarWidth) {  
	        return CLICK_OUT_AREA;  
	    }
	  	else { 
	        return CLICK_INVAILD;  
	    } 
	   
	}
	/**
	 * Only the bound is stored; offsets keep their pixel positions, so the values they stand for
	 * change at the next draw.
	 */
	public void setMax(double max){
		mMax = (float) max;
	}
	public double getMax(){
		return mMax;
	}
	public void setMin(double min){
		mMin = (float) min;
	}
	public double getMin(){
		return mMin;
	}
	public void setProgressLow(double progressLow){
		// Value to offset with no clamping: a value of 25 in 0–100 over 280 pixels gives 70.
		mOffsetLow=formatInt((progressLow-mMin)/(mMax-mMin)*mDistance);
		invalidate();
	}
	public void setProgressHigh(double progressHigh){
		mOffsetHigh=formatInt((progressHigh-mMin)/(mMax-mMin)*mDistance);
		invalidate();
	}
	/**
	 * Only stored, to be passed on to the listener.
	 */
	public void setProgressLowInt(int progressLow){
		this.mprogressLow=progressLow;
	}
	public void setProgressHighInt(int progressHigh){
		this.mprogressHigh = progressHigh;
	}
	public double getProgressLow(){
		return formatDouble((mOffsetLow*(mMax-mMin)/mDistance)+mMin);
	}
	public double getProgressHigh(){
		return formatDouble((mOffsetHigh*(mMax-mMin)/mDistance)+mMin);
	}
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener){
    	this.mBarChangeListener=mListener;
    }
    /**
     * Rounds half-up to a whole number, for example 2.5 becomes 3 and −2.5 becomes −3.
     */
    public int formatInt(double pDouble)  
    {  
    BigDecimal bd1 = new BigDecimal(pDouble);  
    bd1 = bd1.setScale(0,BigDecimal.ROUND_HALF_UP);  
    return bd1.intValue();  
    } 
//设置文字颜色大小
    public void setTextColorAndSize(int textColor, int textSize){
		// A value of 0 keeps the current setting.
		if (textColor!=0) {
			this.textColor=textColor;
		}
		if (textSize!=0) {
			this.textSize=textSize;
		}
		
	}
    
	/**
	 * Called from onDraw with the values of both thumbs, the stored integer values and the range
	 * bounds.
	 */
	public static interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh,int mprogressLow, int mprogressHigh, double mMax, double mMin);
	}
	
}
