/*
 * Builds a horizontal quantity picker of three text cells (minus, count and plus) whose taps step
 * the shown count between a minimum and a maximum. The starting count, limits, text size and
 * layout weights come from the shop_number attributes when present. Each tap reparses the shown
 * text and updates buyCount when the step is allowed. It then reports buyCount to the numberChnage
 * callback, whether the count changed or not. A maximum of 0 blocks the plus cell.
 */
package com.callatra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

public class ShopNumber extends LinearLayout {
	/** 文本区域背景*/
	private int removeBgColor=Color.BLACK;
	private int showBgColor=Color.GRAY;
	private int addBgColor=Color.BLACK;
	private Context context;
	/** 文本的颜色*/
	private int removeTextColor=Color.WHITE;
	private int showTextColor=Color.WHITE;
	private int addTextColor=Color.WHITE;
	/** 减号显示的文本*/
	private String removeText="-";
	/**商品的默认值*/
	private int buyCount=1;
	
	/** 加号显示的文本*/
	private String addNumberText="+";
	/** 控件的textsize*/
	private int text_size=12;
	/** 文本的权重*/
	private float remove_weight=1;
	private float show_weight=1;
	private float add_weight=1;
	/** 最大值和最小值*/
	private int maxNumber=0;
	private int minNumer=1;
	
	private numberChnage numChnage;
	
	public ShopNumber(Context context) {
		super(context);
		initView(context, null);
	}
	public ShopNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
		
	}
	public ShopNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	private void initView(Context context,AttributeSet attrs){
		if(attrs!=null){
			// Attribute values replace the field defaults; getString gives null for an unset
			// removeText or addNumberText.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.shop_number);
			if(typedArray!=null){
				removeBgColor=typedArray.getResourceId(R.styleable.shop_number_removeBgColor, Color.BLACK);
				showBgColor=typedArray.getResourceId(R.styleable.shop_number_showBgColor, Color.GRAY);
				addBgColor=typedArray.getResourceId(R.styleable.shop_number_addBgColor, Color.BLACK);
				removeTextColor=typedArray.getColor(R.styleable.shop_number_removeTextColor, Color.WHITE);
				showTextColor=typedArray.getColor(R.styleable.shop_number_showTextColor, Color.WHITE);
				addTextColor=typedArray.getColor(R.styleable.shop_number_addTextColor, Color.WHITE);
				removeText=typedArray.getString(R.styleable.shop_number_removeText);
				buyCount=typedArray.getInt(R.styleable.shop_number_showNumberText, 1);
				addNumberText=typedArray.getString(R.styleable.shop_number_addNumberText);
				// Read as a plain integer and applied in sp units below, so 12 means 12sp.
				text_size=typedArray.getInt(R.styleable.shop_number_text_size, 12);
				remove_weight=typedArray.getFloat(R.styleable.shop_number_remove_weight, 1);
				show_weight=typedArray.getFloat(R.styleable.shop_number_show_weight, 1);
				add_weight=typedArray.getFloat(R.styleable.shop_number_add_weight, 1);
				maxNumber=typedArray.getInt(R.styleable.shop_number_maxNumber, 1);
				minNumer=typedArray.getInt(R.styleable.shop_number_minNumer, 1);
				// recycle hands the array back to the system, so all reads must come before it.
				typedArray.recycle();
			}
		}
		setOrientation(LinearLayout.HORIZONTAL);
		// Each cell is created only if absent, and its layout weight comes from the matching
		// weight field.
		if(removeNumber==null){
			removeNumber=new TextView(context);
			LinearLayout.LayoutParams removewLayoutParame=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, remove_weight);
			removewLayoutParame.gravity=Gravity.CENTER;
			removeNumber.setLayoutParams(removewLayoutParame);
			removeNumber.setWidth(-1);
			removeNumber.setHeight(-1);
			removeNumber.setGravity(Gravity.CENTER);
			removeNumber.setTextColor(Color.parseColor("#999999"));
			removeNumber.setBackgroundColor(Color.parseColor("#f2f2f2"));
			removeNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
			removeNumber.setText("-");
			removeNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 1 steps down; the plus cell below passes 2.
					showViewChange(1);
				}
			});
		}
		if(addBumber==null){
			addBumber=new TextView(context);
			LinearLayout.LayoutParams addwLayoutParame=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, add_weight);
			addwLayoutParame.gravity=Gravity.CENTER;
			addBumber.setLayoutParams(addwLayoutParame);
			addBumber.setWidth(-1);
			addBumber.setHeight(-1);
			addBumber.setGravity(Gravity.CENTER);
			addBumber.setTextColor(Color.parseColor("#999999"));
			addBumber.setBackgroundColor(Color.parseColor("#f2f2f2"));
			addBumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
			addBumber.setText("+");
			addBumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showViewChange(2);
				}
			});
		}
		if(showNumber==null){
			showNumber=new TextView(context);
			LinearLayout.LayoutParams showLayoutParame=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, show_weight);
			showLayoutParame.gravity=Gravity.CENTER;
			showNumber.setLayoutParams(showLayoutParame);
			showNumber.setGravity(Gravity.CENTER);
			showNumber.setWidth(-1);
			showNumber.setHeight(-1);
			showNumber.setTextColor(Color.parseColor("#999999"));
			showNumber.setBackgroundColor(Color.parseColor("#e6e6e6"));
			showNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
		}
		// The shown text is what showViewChange parses, so it must stay a decimal integer.
		showNumber.setText(""+buyCount);
		// Added in this order, the cells appear left to right as minus, count and plus.
		addView(removeNumber);
		addView(showNumber);
		addView(addBumber);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
	}
	/**
	 * 需要显示的view的控件
	 */
	private TextView removeNumber,addBumber,showNumber;
	/**
	 * 数量的变化
	 * @param type=1为减号，type=2为加号,
	 */
	private void showViewChange(int type){
		// The parsed text, not buyCount, is the base for each step.
		int oldNumber=Integer.valueOf(showNumber.getText().toString());
		if(type==1){
			// With minNumer 1, minus changes nothing while 1 is shown; with 3 shown it sets 2.
			if(oldNumber>minNumer){
				buyCount=oldNumber-1;
				showNumber.setText(""+buyCount);
			}
		}else if(type==2){
			// With maxNumber 5, plus changes nothing while 5 is shown; with 4 shown it sets 5. A
			// zero maximum fails the second test whatever is shown.
			if(oldNumber<maxNumber&&maxNumber!=0){
				buyCount=oldNumber+1;
				showNumber.setText(""+buyCount);
			}
		}
		// Runs after every tap, so the callback can receive an unchanged count.
		if(numChnage!=null){
			numChnage.numberChanged(buyCount);
		}
	}
	/**
	 * 设置最大的购买数量
	 * max 最大的购买数量，为0的话不能增加数量
	 */
	public void setMaxNumber(int max){
		// Takes effect on the next plus tap; a count already shown above the new maximum stays as
		// it is.
		maxNumber=max;
	}
	/**
	 * 设置购买的数量
	 * @param num 显示的数量
	 */
	public void setBuyNumber(String num){
		// The text and the value returned by getBuyNumber change together.
		showNumber.setText(num);
		// num must be a decimal integer, or Integer.valueOf throws NumberFormatException.
		buyCount=Integer.valueOf(num);
	}
	/**
	 * 返回当前需要购买的数量
	 * @return 购买的数量
	 */
	public int getBuyNumber(){
		// Returns the value last set by a button tap, by setBuyNumber or by the attributes.
		return buyCount;
	}
	/**
	 * 设置数量变化的监听回调
	 */
	public void setNumberChange(numberChnage numChnage){
		this.numChnage=numChnage;
	}
	/**
	 * 数量改变的回调接口
	 */
	public interface numberChnage{
		void numberChanged(int number);
	}
}
