package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.ModuleListener;
import com.fentalix.weather.weatherIf.IfHelper;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 动画引擎：读取文件夹中的modules.xml创建模块，按名字转发动画，在start和pause之间逐帧推进时间动画、
 * 传入重力感应读数并请求重绘，把触摸分发给最上层被点中的模块
 */
public abstract class AnimEngine implements AnimContext, AnimScreen {
	private static final int FRAME_TIME = 33;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private String folder;
	private ArrayList<BaseModule> modules = new ArrayList<BaseModule>();
	private AnimListener animListener;
	private BaseModule touched;
	private int downX;
	private int downY;
	private boolean running;
	/** 第一个sub标签给出的设计宽高，0表示不缩放 */
	protected int standardWidth;
	protected int standardHeight;

	private Runnable frame = new Runnable() {
		@Override
		public void run() {
			for (BaseModule module : modules) {
				module.applyTimeAnims();
			}
			if (animListener != null) {
				animListener.onInvalidate();
			}
			if (running) {
				handler.postDelayed(this, FRAME_TIME);
			}
		}
	};

	private SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			for (BaseModule module : modules) {
				module.applyAccelerometer(event.values[0], event.values[1]);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public AnimEngine(Context context) {
		this.context = context;
	}

	public String getSource() {
		return folder;
	}

	/** 读取文件夹中的modules.xml，sub标签给出设计宽高，其余标签交给ModuleFactory */
	public void setFolder(String folder) {
		this.folder = folder;
		boolean sized = false;
		try {
			InputStream in = openStream("modules.xml", "");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("sub".equals(parser.getName())) {
					if (!sized) {
						standardWidth = IfHelper.getInt(parser, "standard_width", false, 0);
						standardHeight = IfHelper.getInt(parser, "standard_height", false, 0);
						sized = true;
					}
				} else {
					BaseModule module = ModuleFactory.create(this, this, parser);
					if (module != null) {
						modules.add(module);
					}
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setModuleListener(ModuleListener listener) {
		for (BaseModule module : modules) {
			module.setListener(listener);
		}
	}

	public void setAnimListener(AnimListener listener) {
		animListener = listener;
	}

	public void startTimeAnim(String tag) {
		for (BaseModule module : modules) {
			module.startTimeAnim(tag);
		}
	}

	public void endTimeAnim(String tag) {
		for (BaseModule module : modules) {
			module.endTimeAnim(tag);
		}
	}

	public void startAccAnim(String tag, int x, int y) {
		for (BaseModule module : modules) {
			module.startAccAnim(tag, x, y);
		}
	}

	public void startGestureAnim(String tag, int x, int y) {
		for (BaseModule module : modules) {
			module.startGestureAnim(tag, x, y);
		}
	}

	public void endGestureAnim(String tag) {
		for (BaseModule module : modules) {
			module.endGestureAnim(tag);
		}
	}

	public void updateGestures(int x, int y) {
		for (BaseModule module : modules) {
			module.updateGestures(x, y);
		}
	}

	/**
	 * 按下时找最上层包含触点的模块，之后的移动和松开都交给它；没有移动超过触摸阈值的松开算作点击。
	 * 没有模块在处理这次触摸时返回false
	 */
	public boolean dispatchTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touched = null;
			for (int i = modules.size() - 1; i >= 0 && touched == null; i--) {
				if (modules.get(i).containsPoint(x, y)) {
					touched = modules.get(i);
				}
			}
			if (touched != null) {
				downX = x;
				downY = y;
				touched.notifyAttach(x, y);
			}
			return touched != null;
		}
		if (touched == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			touched.notifyGesture(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			BaseModule module = touched;
			touched = null;
			module.notifyDetach(x, y);
			int slop = ViewConfiguration.get(context).getScaledTouchSlop();
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(x - downX) <= slop
					&& Math.abs(y - downY) <= slop) {
				module.notifyTap(x, y);
			}
			break;
		}
		return true;
	}

	public void draw(Canvas canvas) {
		for (BaseModule module : modules) {
			module.drawModule(canvas);
		}
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		handler.post(frame);
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void pause() {
		running = false;
		handler.removeCallbacks(frame);
		((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
	}

	public void release() {
		pause();
		for (BaseModule module : modules) {
			module.release();
		}
		modules.clear();
	}
}
