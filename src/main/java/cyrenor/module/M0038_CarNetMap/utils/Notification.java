/*
 * Posts UI feedback and module events onto the main thread. Every method except showDialog wraps
 * its work in a Runnable on a Handler bound to the main Looper, so callers may use it from any
 * thread. The toast helpers show text or an image, and countDownTime locks a button for one
 * minute. The event helpers fire named events through the module model's event center, each
 * carrying a DoInvokeResult keyed by the model's unique key. showDialog runs directly and so needs
 * the UI thread.
 */
package cyrenor.module.M0038_CarNetMap.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;

import org.json.JSONObject;

public class Notification {
	static Context mContext;
	/**
	 * Bound to the main Looper, so runnables posted from background threads still run where views
	 * and toasts may be touched.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示Toast
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            内容
	 */
	public static void showToastMsg(final Context context, final String msg) {
		// The context is captured and used later on the main thread, so it must still be valid
		// when the runnable runs.
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            内容
	 */
	public static void showToastMsgLong(final Context context, final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            内容ID
	 */
	public static void showToastMsg(final Context context, final int id) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 群组接受消息
	public static void acceptMsg(final long mTribeId) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 群组禁止消息
	public static void frobiddenMsg(final long mTribeId) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 成员加入群组
	public static void memberAddTeam(final long tribeID, final String userID) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 成员移除群组
	public static void memberOutTeam(final String carID, final String userID) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 踢出群组
	public static void RemoveTeam(final String userID) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 创建群组
	public static void createTeam(final String mTribeName) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 获取群组成员
	public static void getAllTeamMember(final long tribeID) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 更改群组设置
	public static void updateTeam(final String string, final String Destination) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	// 发送验证码
	public static void sentCode() {
		mHandler.post(new Runnable() {
			public void run() {

			}
		});
	}

	// 验证码按钮倒计时
	public static void countDownTime(final TextView codeButton) {
		mHandler.post(new Runnable() {
			public void run() {
				// Runs 60,000 ms in total with a tick every 1,000 ms. onTick shows whole seconds
				// left, so 42,300 ms remaining displays "42s".
				CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// 防止计时过程中重复点击
						codeButton.setBackgroundColor(0xffCDCDCD);
						codeButton.setText(millisUntilFinished / 1000 + "s");
						codeButton.setClickable(false);
					}

					@Override
					public void onFinish() {
						// On finish the button gets an opaque blue background, becomes clickable
						// again and shows its original label.
						codeButton.setBackgroundColor(0xff00C3FE);
						codeButton.setClickable(true);
						codeButton.setText("获取验证码");
					}
				};
				timer.start();
			}
		});
	}

	// 获取验证码
	public static void getImageCode() {
		mHandler.post(new Runnable() {
			public void run() {
				// The result carries only the model's unique key, so listeners of "getImageCode"
				// receive no payload.
				DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
				M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getImageCode", reslut);
			}
		});
	}

	// 远程控制开关
	public static void RemoteControlFunc(final String functionName, final String confirmData) {
		mHandler.post(new Runnable() {
			public void run() {
				DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
				reslut.setResultText(confirmData);
				// The event name comes from the caller, so each remote-control switch fires its
				// own event with confirmData as the result text.
				M0038_CarNetMap_Model.instance.getEventCenter().fireEvent(functionName, reslut);
			}
		});
	}

	// 远程控制事件
	public static void RemoteControlFunc(final JSONObject json, String neme) {
		mHandler.post(new Runnable() {
			public void run() {
				DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
				// The JSON travels as the result node under the fixed event name
				// "RemoteControlFunc".
				reslut.setResultNode(json);
				M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("RemoteControlFunc", reslut);
			}
		});
	}

	// 显示图片Toast
	public static void showImageToast(final byte[] data) {
		mHandler.post(new Runnable() {
			public void run() {
				// Uses the static mContext rather than a parameter, so it must be set before this
				// runs. The toast's text is replaced by the ImageView set below. Undecodable data
				// leaves bm null and the image view empty.
				Toast toast = Toast.makeText(mContext, "图片", Toast.LENGTH_SHORT);
				// 定义这个toast显示的是一个图片
				ImageView imageView = new ImageView(mContext);
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				// 设置imageview的图片
				imageView.setImageBitmap(bm);
				toast.setView(imageView);
				// 显示这个toast
				toast.show();
			}
		});
	}

	/**
	 * 显示Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            内容
	 */
	public static void showDialog(Context context, String message) {
		// Built and shown on the caller's thread without the handler, so it must be called from
		// the UI thread with an Activity-backed context. Its single neutral button only dismisses
		// it.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("对话框").setMessage(message).setNeutralButton("看完了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
