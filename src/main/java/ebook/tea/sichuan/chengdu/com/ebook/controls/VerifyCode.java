package ebook.tea.sichuan.chengdu.com.ebook.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 验证码：显示随机的四位字符，invalidate() 换一个新的
 */
public class VerifyCode extends View {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int LENGTH = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(19, 109, 55));
        paint.setTextSize(24 * getResources().getDisplayMetrics().density);
        code = createCode();
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String getCodeString() {
        return code;
    }

    /**
     * 生成新的验证码并重绘
     */
    @Override
    public void invalidate() {
        code = createCode();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(230, 230, 230));
        float step = getWidth() / (float) (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f),
                    getHeight() * 0.7f, paint);
        }
    }
}
