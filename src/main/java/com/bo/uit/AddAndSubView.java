/*
 * A quantity stepper: a numeric field with plus and minus buttons that step an int count and
 * report changes to an OnNumChangeListener. The first two constructors create their own buttons
 * and field and start at 1. The third takes the caller's views, a starting count, a position and a
 * Person. Every constructor ends in control(), which writes the count into the field and then
 * attaches the listeners. A click changes num and writes it to the field. The text watcher then
 * reads the field back into num and calls the listener, so notifications come from text changes,
 * not from the click itself.
 */
package com.bo.uit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.logic.UserInfoHelper;

@SuppressLint("NewApi")
public class AddAndSubView extends LinearLayout {

	LinearLayout mainLinearLayout;
	Context context;
	/**
	 * Current count, shared by the click handler and the text watcher: clicks write it to the
	 * field, and the watcher copies valid field text back into it.
	 */
	int num;
	int position;
	Person person;
	Button addButton;
	Button subButton;
	EditText editText;
	int editTextLayoutWidth;
	int editTextLayoutHeight;
	int editTextMinimumWidth;
	int editTextMinimumHeight;
	int editTextMinHeight;
	int editTextHeight;
	OnNumChangeListener onNumChangeListener;
	String uid=UserInfoHelper.getUserInfo().getUid();
	String token=UserInfoHelper.getUserInfo().getToken();
	/**
	 * Read once, when the view is built, by the field initializers that run before each
	 * constructor body. onClick does nothing while it is empty and treats "2" as a reset to 1.
	 */
	String utype=UserInfoHelper.getMUserInfo().getType();
	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		num = 1;
		addButton = new Button(context);
		subButton = new Button(context);
		editText = new EditText(context);
		control();
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.num = 1;
		addButton = new Button(context);
		subButton = new Button(context);
		editText = new EditText(context);
		control();
	}

	public AddAndSubView(Context context,int count,int position,Person person, Button addButton,Button subButton, EditText editText) {
		super(context);
		this.context = context;
		this.num = count;
		this.position=position;
		this.subButton=subButton;
		this.addButton=addButton;
		this.editText=editText;
		this.person=person;
		control();
	}

	/**
	 * Order matters: initialise must create mainLinearLayout before insertView adds it. It also
	 * writes the starting count before setViewListener attaches the watcher, so that first setText
	 * does not notify the listener.
	 */
	private void control() {
		initialise();
		insertView();
		setViewListener();
	}

	private void initTextWithHeight() {
		editTextLayoutWidth = -1;
		editTextLayoutHeight = -1;
		editTextMinimumWidth = -1;
		editTextMinimumHeight = -1;
		editTextMinHeight = -1;
		editTextHeight = -1;
	}

	@SuppressLint("ResourceAsColor")
	private void initialise() {
		mainLinearLayout = new LinearLayout(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(String.valueOf(num));
	}

	@SuppressLint("NewApi")
	private void setViewsLayoutParm() {
		LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subButton.setLayoutParams(viewLayoutParams);
		addButton.setLayoutParams(viewLayoutParams);
		editText.setLayoutParams(viewLayoutParams);
		editText.setGravity(Gravity.CENTER);
		viewLayoutParams.gravity = Gravity.CENTER;
		viewLayoutParams.width=LayoutParams.WRAP_CONTENT;
		viewLayoutParams.weight=2;
		viewLayoutParams.width=LayoutParams.MATCH_PARENT;
		mainLinearLayout.setLayoutParams(viewLayoutParams);
		mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
	}

	private void insertView() {
		addView(mainLinearLayout);
	}


	/**
	 * 设置数量
	 * **/
	public void setNum(int num) {
		// setText runs the text watcher, so a value of 1 or more also reaches the listener. For
		// example, setNum(0) leaves num at 0 and shows "0", but notifies nothing.
		this.num = num;
		editText.setText(String.valueOf(num));
	}

	/**
	 * 返回输入框中的数量，为空时返回1
	 * 
	 * @return
	 */
	public int getNum() {
		// Reads the field, not num. Empty text gives 1; any other text is parsed as an int.
		return editText.getText().toString()!=null ? editText.getText().toString().equals("")?Integer.parseInt("1"):Integer.parseInt(editText.getText().toString()) : 1;
	}

	public void Drawable(Drawable addBtnDrawable, Drawable subBtnDrawable) {
	}

	public void setButtonBgResource(int addBtnResource, int subBtnResource) {
		addButton.setBackgroundResource(R.drawable.jia_0);
		subButton.setBackgroundResource(R.drawable.jian_0);
	}

	public void setButtonBgColor(int addBtnColor, int subBtnColor) {
		addButton.setBackgroundColor(addBtnColor);
		subButton.setBackgroundColor(subBtnColor);
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		// May be null; both notify paths check for null before calling.
		this.onNumChangeListener = onNumChangeListener;
	}

	private void setViewListener() {
		addButton.setOnClickListener(new OnButtonClickListener());
		subButton.setOnClickListener(new OnButtonClickListener());
		editText.addTextChangedListener(new OnTextChangeListener());
	}

	class OnButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// A click with empty text, "0", or user type "2" falls to the else branch and resets
			// to 1. Otherwise the button tag, "+" or "-", picks the step.
			if (!TextUtils.isEmpty(utype)) {
				// 获取EditText中的文字
				String strChange = editText.getText().toString();
				// EditText中有有效数量
				if (strChange != null && !strChange.equals("")	&& !strChange.equals("0")&&!utype.equals("2")) {
					// 取值
					if (v.getTag().equals("+")) { // +按钮
						num++;
						// At Integer.MAX_VALUE the increment wraps negative, so it is undone and
						// the field keeps its text.
						if (num < 0) { // 溢出
							num--;
						} else {
							editText.setText(String.valueOf(num));
						}
					} else if (v.getTag().equals("-")) { // -按钮
						num--;
						// For example, at 1 a minus click gives 0, which is restored to 1, so the
						// count never steps below 1 and the field is not rewritten.
						if (num < 1) { // 小于数量最小值
							num++;
						} else {
							editText.setText(String.valueOf(num));
						}
					}
				} else {
					// The field is set to "1", and the text watcher then notifies the listener
					// with 1.
					num = 1;
					// 重置为1
					editText.setText("1");
				}
			}
		}

	}


	/**
	 * Called from the text watcher with this stepper and the count it just stored.
	 */
	public interface OnNumChangeListener {
		void onNumChange(View v, int count);
	}

	class OnTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// 获取改变后的EditText中的文字
			String strChange = s.toString();
			// A value of 1 or more updates num and notifies. "0", or a number too long for an int,
			// leaves num unchanged and notifies nothing. Empty text sets num to 1 and notifies, but
			// the field stays empty.
			if (strChange != null && !strChange.equals("")) {
				int countChange;
				try {
					countChange = Integer.parseInt(strChange);
				} catch (NumberFormatException e) {
					countChange = 0;
				}
				if (countChange >= 1) {
					// Moves the cursor to the end of the number after a programmatic or typed
					// change.
					editText.setSelection(editText.getText().toString().length());
					num = countChange;
					if (onNumChangeListener != null) {
						onNumChangeListener.onNumChange(AddAndSubView.this, num);
					}
				}
			}else{
				num = 1;
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this, num);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}
	}

}
