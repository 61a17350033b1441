/*
 * EditText that forwards typing to the cloud game instead of keeping it locally. Each text change
 * is compared with the text captured just before it: shrinking text is sent as a delete key event,
 * and added characters are sent as a command through CGGameCoreProtocol. Only every other
 * non-empty change is acted on, tracked by mToggle. Confirm presses schedule a delayed check on
 * MainHandler that sends a delete event when the field is already empty, since an empty field
 * produces no text change to report.
 */
package com.alibaba.cloudgame.plugin.scene.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;

@SuppressLint("AppCompatCustomView")
public class GameEditText extends EditText implements TextWatcher {
    private final String TAG = "GameEditText";

    private Context mContext;

    private boolean mToggle = false;

    private String lastText;

    public GameEditText(Context context) {
        super(context);
        init(context);
    }

    public GameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;

        mHandler = new MainHandler();

        addTextChangedListener(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (mHandler.hasMessages(DEL_KEY)) {
                mHandler.removeMessages(DEL_KEY);
            }

            mHandler.sendEmptyMessageDelayed(DEL_KEY, 100);
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s == null || TextUtils.isEmpty(s.toString())) {
            return;
        }
        if (mToggle) {
            String diff = s.toString().substring(start, start + count);
            // lastText comes from beforeTextChanged for the same edit, so a shorter result means
            // characters were removed.
            if (s.toString().length() < lastText.length()) {
                LogUtil.d(TAG, "76-----------onTextChanged del :");
                SceneConfigSdk.instance().getSceneManager().getSceneEventManager().sendDelKeyEvent();
            } else {
                LogUtil.d(TAG, "81-----发送文本内容：" + diff);
                CGGameCoreProtocol cgGameCoreProtocol = (CGGameCoreProtocol) CloudGameService.getService(CGGameCoreProtocol.class);
                if (cgGameCoreProtocol != null) {
                    cgGameCoreProtocol.serviceSendCommand(diff);
                }
            }


        }
        mToggle = !mToggle;

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private MainHandler mHandler;

    private static final int DEL_KEY = 103;

    /**
     * Created in init on the constructing thread, so the no-argument Handler uses that thread's
     * looper; the text is read when the delayed message fires, not when the key was pressed.
     */
    public class MainHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == DEL_KEY) {
                if (TextUtils.isEmpty(getText().toString())) {
                    LogUtil.d(TAG, "99-----------handleMessage del :");
                    SceneConfigSdk.instance().getSceneManager().getSceneEventManager().sendDelKeyEvent();
                }
            }

        }
    }

}
