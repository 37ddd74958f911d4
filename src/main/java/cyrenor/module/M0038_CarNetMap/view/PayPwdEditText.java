package cyrenor.module.M0038_CarNetMap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A code field of a fixed number of digit boxes: the digits are typed as a hidden password, a dot
 * is shown in each filled box, and lines part the boxes.
 */
public class PayPwdEditText extends EditText {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int length = 6;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param bgResId    background of the whole field
     * @param length     number of boxes (and of digits)
     * @param lineWidth  width of the parting lines, in dp
     * @param lineColor  colour resource of the lines
     * @param textColor  colour resource of the dots
     * @param textSize   size of a dot, in sp
     */
    public void initStyle(int bgResId, int length, float lineWidth, int lineColor, int textColor, int textSize) {
        this.length = length;
        setBackgroundResource(bgResId);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
        linePaint.setColor(getResources().getColor(lineColor));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth, getResources().getDisplayMetrics()));
        dotPaint.setColor(getResources().getColor(textColor));
        dotPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        setTextColor(0x00000000);
    }

    public String getPwdText() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (float) getWidth() / length;
        float h = getHeight();
        for (int i = 1; i < length; i++) {
            canvas.drawLine(box * i, 0, box * i, h, linePaint);
        }
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(box * i + box / 2, h / 2, dotPaint.getTextSize() / 4, dotPaint);
        }
    }
}
