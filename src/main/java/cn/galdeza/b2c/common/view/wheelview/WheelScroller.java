/*
 * Turns touch input and scroll requests into vertical pixel deltas for a ScrollListener. During a
 * drag, handleTouch reports each move directly. A fling or startScroll drives an android Scroller
 * instead, which a Handler steps one message at a time: each message reports the distance moved
 * since the last step and posts itself again until the Scroller finishes. When a scroll phase
 * finishes, onJustifyStart is called and a justify phase starts, and when that phase finishes the
 * listener gets onScrollEnd.
 */
package cn.galdeza.b2c.common.view.wheelview;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动效果先关类
 */
public class WheelScroller
{
	/** 滚动监听器接口 */
	public interface ScrollListener
	{
		/** 当滚动开始时 */
		void onScrollStart();

		/** 当滚动结束时 */
		void onScrollEnd();

		/** 根据当前的位置进行滚动 */
		void onScrollBy(int scrollY);

		/** 当Item被停止滚动调整大小时 */
		void onJustifyStart();
	}

	/** 滚动的第一个message */
	private final int scrollMessage = 0x0;
	/** 滚动停止调整到选中区域的最后一个message */
	private final int justifyMessage = 0x1;
	/**
	 * setInterpolator can replace this instance, and the handler and the fling always use the
	 * current one.
	 */
	private Scroller scroller;// 滚动效果类
	/** 滚动事件监听器 */
	private ScrollListener listener;
	/** 手势识别 */
	private GestureDetector gestureDetector;
	/** 上下文对象 */
	private Context context;
	/** 最后一次滚动的Y坐标 */
	private int lastScrollY;
	/** 标志是否在滚动 */
	private boolean scrolling;
	/** 最后一次触摸屏幕的坐标 */
	private float lastTouchY;
	/** 控制消息处理的Handler */
	private Handler handler = new Handler()
	{
		// delta is lastScrollY minus currY, so the sign is the reverse of the Scroller's own
		// movement; for example lastScrollY 0 and currY 30 give onScrollBy(-30). Once the position
		// is within 1 pixel of the final Y the Scroller is forced to finish, and msg.what then
		// decides whether a justify phase follows or scrolling stops.
		public void handleMessage(android.os.Message msg)
		{
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0)
			{
				listener.onScrollBy(delta);
			}
			// 滚动到位
			// 滚动结束时，进行位置的微调
			if (Math.abs(currY - scroller.getFinalY()) < 1)
			{
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished())
			{
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == scrollMessage)
			{
				finishScrolling();
			} else
			{
				stopScrolling();
			}
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// The fling starts at y 0 to match the reset of lastScrollY, uses the negated vertical
			// velocity, and has no bound on y.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			postMessage(scrollMessage);
			return true;
		}

		// Drag distance is reported by handleTouch, so this method only consumes the event.
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
		}
	};

	/**
	 * 构建一个滚动的scroller, context 上下文, listener 监听器
	 * 
	 */
	public WheelScroller(Context context, ScrollListener listener)
	{
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * 删除所有的message
	 */
	private void clearMessages()
	{
		handler.removeMessages(scrollMessage);
		handler.removeMessages(justifyMessage);
	}

	/**
	 * 完成滚动
	 */
	private void finishScrolling()
	{
		listener.onJustifyStart();
		postMessage(justifyMessage);
	}

	/**
	 * 设置一个message
	 * 
	 * param what
	 *            对应的处理者里的message.what
	 */
	private void postMessage(int what)
	{
		clearMessages();
		handler.sendEmptyMessage(what);
	}

	/** 开始滚动 */
	private void startScrolling()
	{
		// The guard makes sure onScrollStart fires once for each scroll session.
		if (!scrolling)
		{
			scrolling = true;
			listener.onScrollStart();
		}
	}

	/** 停止滚动 */
	void stopScrolling()
	{
		if (scrolling)
		{
			listener.onScrollEnd();
			scrolling = false;
		}
	}

	/**
	 * 这个方法是滚动Item的，主要是通过判断滑动的类型，然后调用监听器事件的方法，从而详细的进行后面的处理
	 * event 触摸事件类
	 */
	public boolean handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			clearMessages();
			break;
		case MotionEvent.ACTION_MOVE:
			// 处理滚动
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0)
			{
				startScrolling();
				listener.onScrollBy(distance);
				lastTouchY = event.getY();
			}
			break;
		}
		// If the detector did not consume the ACTION_UP (there was no fling), the justify phase
		// starts at once; a fling posts scrollMessage instead, and the justify phase follows when
		// it ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
		{
			finishScrolling();
		}
		return true;
	}

	/**
	 * 滚动指定的distance scroll ==> 滚动的y轴的距离
	 * 
	 */
	public void startScroll(int scroll, int time)
	{
		scroller.forceFinished(true);
		lastScrollY = 0;
		// A time of 0 falls back to 400 ms.
		scroller.startScroll(0, 0, 0, scroll, time != 0 ? time : 400);
		postMessage(scrollMessage);
		startScrolling();
	}

	/**
	 * 设置scroller带动画的效果 interpolator ==> 滚动的动画器
	 */
	public void setInterpolator(Interpolator interpolator)
	{
		scroller.forceFinished(true);
		// Stopping the old Scroller first ends any animation that is running; the next step the
		// handler takes reads the new instance.
		scroller = new Scroller(context, interpolator);
	}

	/** 强制立刻停止 */
	public void forceStop()
	{
		scroller.forceFinished(true);
	}
}
