/*
 * Button that requests a verification code for the number in an EditText bound by getVertifyCode;
 * a watcher on that field enables the button at 11 characters. A click with no countdown running
 * may first check registration. getCodeRequest then validates the number, calls LoginRequest.code
 * and reports through VertifyListener. A successful response starts a Timer whose MyTask counts
 * countDown down once a second and drives the text and background through the Handler. countDown
 * and isRun are shared between the UI thread and the timer thread.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.response.login_response.PhoneNoIsRegistResponse;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 验证码按钮
 * 
 */
public class VervifyCodeButton extends TextView implements View.OnClickListener{

	/**
	 * 倒计时的时间
	 */
	private volatile int countDown = 120;
	/**
	 * 总的时间
	 */
	private int MaxCount = 120;
	/**
	 * Timer 正在执行
	 */
	private volatile boolean isRun;
	/**
	 * Made anew on each successful code response, and cancelled and cleared by MyTask when the
	 * countdown ends.
	 */
	private Timer timer;
	private MyTask task;
	/**
	 * 手机号码输入框
	 */
	private EditText telNum;

	/**
	 * 按钮样式，背景
	 */
	private int press_three = R.drawable.shape_react_yellow_no_click;
	private int normal_three = R.drawable.shape_react_yellow_no_click;
	private int focus_three = R.drawable.shape_react_yellow;
	/**
	 * -1 means unset; setBack(int, int) fills press and normal.
	 */
	private int press = -1;
	private int normal = -1;

	/**
	 * Set by getVertifyCode. onClick does nothing while it or telNum is null.
	 */
	private VertifyListener listener;
	/**
	 * 获取codeId，用户校验校验码
	 */
	private String codeId = "0";
	/**
	 * Only the three-argument getVertifyCode sets this. When it is true, a click first asks
	 * whether the number is registered.
	 */
	private boolean isRegist;

	//重置---
	private static final int RESET = 1;
	//开始---
	private static final int START = 2;
	
	/**
	 * Created with the no-argument constructor, so messages run on the thread that built the view.
	 * The timer thread only sends messages, and the UI is changed here. When both the two-drawable
	 * and three-drawable backgrounds are set, the three-drawable one is applied last and wins.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			//---重置
			case RESET:
				
				VervifyCodeButton.this.setSelected(false);
   				int normalDrawableId = VervifyCodeButton.this.normal;
  				if (normalDrawableId != -1) {
  					VervifyCodeButton.this.setBackgroundResource(normalDrawableId);
   				}
  				if(normal_three != -1) {
 					setBackgroundResource(normal_three);
 				}
   				VervifyCodeButton.this.setText("获取验证码");
	    		break;

			//---开始
			case START:
				
				VervifyCodeButton.this.setSelected(true);
				int drawableId = VervifyCodeButton.this.press;
   				if (drawableId != -1) {
   					VervifyCodeButton.this.setBackgroundResource(drawableId);
   				}
  				if(press_three != -1) {
 					setBackgroundResource(press_three);
 				}
  				// countDown is read when the message is handled, so it may already have moved on.
  				// On the last tick, RESET is queued after this message and overwrites the text.
  				VervifyCodeButton.this.setText(countDown + "s");
	    		break;

			default:
				break;
			}
		}
	};

	/**
	 * 设置不同状态 按钮显示的样式，背景
	 * 
	 * @param press
	 *            按钮不可点击时 样式
	 * @param normal
	 *            按钮可点击时 样式
	 */
	public void setBack(int press, int normal) {
		this.press = press;
		this.normal = normal;
		this.setBackgroundResource(normal);
	}

	/**
	 * 设置不同状态 按钮显示的样式，背景
	 * 
	 * @param press
	 *            按钮不可点击时 样式
	 * @param normal
	 *            按钮可点击时 样式
	 * @param focus
	 *            获取验证码时 样式
	 */
	public void setBack(int press, int normal, int focus) {
		this.press_three = press;
		this.normal_three = normal;
		this.focus_three = focus;

		setBackgroundResource(normal_three);
	}

	public VervifyCodeButton(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER);
		setOnClickListener(this);
		// Starts disabled, so clicks are ignored until getVertifyCode finds text in the field or
		// the watcher sees 11 characters.
		this.setEnabled(false);
	}

	public VervifyCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER);
		setOnClickListener(this);
		this.setEnabled(false);
	}

	/**
	 * 获取验证码
	 * 
	 * @param telNum
	 *            //手机号码,作为参数
	 * @param listener
	 *            //接口回调
	 */
	public void getVertifyCode(EditText telNum, VertifyListener listener) {
        // Leaves isRegist as it was: false unless an earlier three-argument call set it. Each call
        // adds another TextWatcher to the field.
        Log.e("TAG", "getVertifyCode: " + telNum.getText() );
        if (!TextUtils.isEmpty(telNum.getText())) {
            this.setEnabled(true);
            setBackgroundResource(focus_three);
		}
		this.telNum = telNum;
		this.listener = listener;
		textChangedListener();
	}

	/**
	 * 获取验证码
	 *
	 * @param telNum
	 *            //手机号码,作为参数
	 * @param listener
	 *            //接口回调
	 */
	public void getVertifyCode(EditText telNum, VertifyListener listener, boolean isRegist) {
		if (!TextUtils.isEmpty(telNum.getText())) {
			this.setEnabled(true);
			setBackgroundResource(focus_three);
		}
		this.isRegist = isRegist;
		this.telNum = telNum;
		this.listener = listener;
		textChangedListener();
	}

	/**
	 * 验证号码，是否输入正确，决定 按钮是否可点击
	 */
	private void textChangedListener() {
		telNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s,
									  int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length is checked here, so any 11 trimmed characters enable the button, and
				// isMobile checks the format on request. While isRun is set, the background is
				// left alone so the countdown look stays.
				String inputTel = telNum.getText().toString().trim();
				if (!TextUtils.isEmpty(inputTel)
						&& inputTel.length() == 11) {

					VervifyCodeButton.this.setEnabled(true);
					if (focus_three != -1) {
						if (!isRun) {
							setBackgroundResource(focus_three);
						}
					}
				} else {
					VervifyCodeButton.this.setEnabled(false);
					if (focus_three != -1) {
						if (!isRun) {
							setBackgroundResource(normal_three);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		if (listener != null) {

			//获取
			if (telNum != null) {

				// countDown equals MaxCount only when no countdown is running, since MyTask puts
				// it back after the last tick.
				if (countDown == MaxCount) {
					if (isRegist) {
						LoginRequest.getInstance().getPhoneNoIsRegist(telNum.getText().toString().trim(), new MDBaseResponseCallBack<PhoneNoIsRegistResponse>() {
							@Override
							public void onError(Exception e) {
								if (e instanceof IOException) {
									ToastUtils.showShort("网络异常，请您稍后再试");
								}
							}

							@Override
							public void onResponse(PhoneNoIsRegistResponse response) {
								// A registered number stops here with a toast; otherwise the code
								// is requested. Errors other than IOException show nothing.
								if (response.isIsRegist()) {
									ToastUtils.showShort("该号码已被注册");
								} else {
									getCodeRequest(telNum, listener);
								}
							}

						});
					} else {
						getCodeRequest(telNum, listener);
					}
				}
			}
		}
	}

	/**
	 * 验证输入电话号码是否正确
	 */
	private boolean isMobile(String tel) {
		// Matches eleven digits: a leading 1, then a digit 3 to 9. 13800000000 matches;
		// 12012345678 and 1380000000 do not.
		Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
		Matcher m = p.matcher(tel);
		return m.matches();
	}

	// 请求获取验证码
	private void getCodeRequest(EditText telNum,
								final VertifyListener listener) {

		// onPrepare is called before the number is checked; onError follows when the number fails
		// isMobile or the request fails. A request already sent or counting down is not repeated.
		if (isRun) {
			return;
		}
		listener.onPrepare();
		String inputTel = telNum.getText().toString().trim();
		if (!isMobile(inputTel)) {
			listener.onError();
		} else {
			isRun = true;
			LoginRequest.getInstance().code(inputTel, new MDBaseResponseCallBack<CodeResponse>() {
				@Override
				public void onError(Exception e) {
					isRun = false;
					if (e instanceof IOException) {
						ToastUtils.showShort("网络异常，请您稍后再试");
					}
					listener.onError();
				}

				@Override
				public void onResponse(CodeResponse response) {
					// Stored before the listener hears of it, so getCodeId already returns the new
					// id inside onSuccess.
					codeId = response.getCodeId();
				  	listener.onSuccess(codeId);
					timer = new Timer();
					task = new MyTask();
					isRun = true;
					// The first tick runs at once, then one tick runs each second.
					timer.schedule(task, 0, 1000);
				}
			});
		}
	}
	
	class MyTask extends TimerTask {

		@Override
		public void run() {
			countDown--;
			handler.sendEmptyMessage(START);

			// Trace from 120: ticks take it to 119, 118 ... 0. The 121st tick reaches -1, stops
			// the timer, queues RESET and restores 120, which lets the next click through.
			if (countDown < 0) {
				isRun = false;
				timer.cancel();
				timer.purge();
				timer = null;
				handler.sendEmptyMessage(RESET);
				countDown = MaxCount;
			}

		}
	}

	/**
	 * 一个常量，表示获取注册验证码的模式
	 */
	public static final int MODE_GERREGISTCODE = 1;

	/**
	 * 一个常量，表示获取重置密码验证码的模式
	 */
	public static final int MODE_GERFORGETPWDCODE = 2;

	/**
	 * 设置验证码模式，当前为空实现
	 * 
	 * @param mode
	 *            模式值，MODE_GERREGISTCODE 或者 MODE_GERFORGETPWDCODE
	 */
	public void setCodeMode(int mode) {

	}

	public interface VertifyListener {
		/** 准备获取验证码 */
		void onPrepare();

		/** 获取验证码成功 */
		void onSuccess(String codeId);

		/** 手机号码 有问题，返回失败 */
		void onError();
	}

	public String getCodeId() {
		// Returns "0" until a code response arrives.
		return codeId;
	}
}
