/*
 * Builds a full-screen popup where a shopper picks a product option from one, two or three levels
 * of chips, and shows the matching price and summary. The levels are a book row, a subject row and
 * a discipline row, held in three FlowLayouts. The constructor inflates the layout and calls
 * initViewData, which uses the goods' service type ("2", "3" or "4") to choose the levels, fill
 * the rows and attach selection callbacks. Each change re-reads the rows' getSelect strings to
 * rebuild price, summary text, a JSON array of chosen disciplines, and address and delivery flags,
 * then passes them all to SelectGoodsChange.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.shop.bean.GoodsDetailBean;
import com.callatra.shop.bean.GoodsDetailBooksBean;
import com.callatra.shop.bean.GoodsDisciplineBean;
import com.callatra.shop.bean.GoodsSubjectBean;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DisplayImageOptionsHelper;
import com.callatra.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The popup's only selection state is what the three FlowLayouts return from getSelect. Every
 * getter below reads those rows again instead of caching, so a getter's result matches the rows at
 * the moment it is called.
 */
public class SelectGoodsPopupWindow extends PopupWindow {
    private GoodsDetailBean goodsDetailBean;
    private List<GoodsDetailBooksBean> mBookList;
    /**
     * Subject lists by parent key: "0" for service type "3", and a book id for service type "4".
     */
    private Map<String,List<GoodsSubjectBean>> mSubjectMap;
    /**
     * Discipline lists by key: "first" for type "2", subjectId+"sid" for type "3", and
     * subjectId+"sid"+bookId for type "4". For example, subject "12" under book "5" is "12sid5".
     * Code here treats the last entry of each list as the "all" entry.
     */
    private Map<String,List<GoodsDisciplineBean>> mDisciplineMap;
    private Context mContext;
    private SelectGoodsChange selectGoodsChange;
    private ImageView iv_shop_image;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_slected;
    private TextView tv_books_text;
    private TextView tv_subject_text;
    private TextView tv_discipline_text;
    private FlowLayout flowl_books;
    private FlowLayout flowl_subject;
    private FlowLayout flowl_discipline;
    /**
     * Default summary prompt. initViewData rewrites it from the category labels, and the row
     * builders show it again whenever the discipline row is rebuilt.
     */
    private String selectStr="选择科目及学科";
    private View.OnClickListener onClick;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Two-decimal pattern, so 30 becomes "30.00". Only getDisPrice uses it; getFirstPrice returns
     * plain double text.
     */
    DecimalFormat format = new DecimalFormat("#0.00");
    /**
     * Reference to this popup so ClosePopupCliclistener can check isShowing and dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * All collaborators are stored before initViewData runs, because that method already fires
     * selectChange. The caller's listener must therefore be ready to accept calls during
     * construction.
     */
    public SelectGoodsPopupWindow(Context context, GoodsDetailBean gooddetail,
                                  List<GoodsDetailBooksBean> booklist,
                                  Map<String, List<GoodsSubjectBean>> subject,
                                  Map<String, List<GoodsDisciplineBean>> discipmap,
                                  SelectGoodsChange changebean, View.OnClickListener click) {
        super();
        // Kept so the inner close listener has a named popup to dismiss.
        popupWindow=this;
        mContext = context;
        goodsDetailBean=gooddetail;
        mBookList=booklist;
        mSubjectMap=subject;
        mDisciplineMap=discipmap;
        selectGoodsChange=changebean;
        onClick=click;
        // Gives the shared layout params an 18 dp left margin, converted to pixels for this
        // context.
        lp.setMargins(CommonUtil.dip2px(mContext,18), 0, 0, 0);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_goods, null);
        iv_shop_image=(ImageView)view.findViewById(R.id.iv_shop_image);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_price=(TextView)view.findViewById(R.id.tv_price);
        tv_slected=(TextView)view.findViewById(R.id.tv_slected);
        tv_books_text=(TextView)view.findViewById(R.id.tv_books_text);
        tv_subject_text=(TextView)view.findViewById(R.id.tv_subject_text);
        tv_discipline_text=(TextView)view.findViewById(R.id.tv_discipline_text);
        flowl_books=(FlowLayout)view.findViewById(R.id.flowl_books);
        flowl_subject=(FlowLayout)view.findViewById(R.id.flowl_subject);
        flowl_discipline=(FlowLayout)view.findViewById(R.id.flowl_discipline);
        // Both the backdrop area and the close icon dismiss the popup through the same listener.
        view.findViewById(R.id.ll_close).setOnClickListener(new ClosePopupCliclistener());
        view.findViewById(R.id.iv_close_popup).setOnClickListener(new ClosePopupCliclistener());
        // The buy button does nothing here beyond passing the click to the caller's listener, if
        // one was given.
        view.findViewById(R.id.btn_buy2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClick!=null){
                    onClick.onClick(view);
                }
            }
        });
        // Fills the rows before the view becomes the content. Any exception inside is caught and
        // logged, so the popup is still built, possibly with empty rows.
        initViewData();
        setContentView(view);
        setOutsideTouchable(true);
        // MATCH_PARENT on both sides, together with the translucent ColorDrawable below, makes the
        // popup cover the screen as a dimmed backdrop.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus while it is shown.
        setFocusable(true);
        // semi-transparent black backdrop
        ColorDrawable colorDrawable = new ColorDrawable(0xA0000000);
        setBackgroundDrawable(colorDrawable);
    }
    /**
     * Sets up the header, then branches on service type. "2" shows one discipline row from
     * "first". "3" shows subjects from key "0", and each picked subject reloads its disciplines.
     * "4" shows books, then that book's subjects, then that subject's disciplines. Each level is
     * rebuilt when its parent changes. Every lookup expects its key to be in the maps with a
     * non-empty list; otherwise the thrown exception ends setup at the catch.
     */
    private void initViewData() {
        try {
            if(goodsDetailBean!=null){
                ImageLoader.getInstance().displayImage(goodsDetailBean.getThumb_url(),iv_shop_image, DisplayImageOptionsHelper.getNullDisplayImageOptions());
                tv_title.setText(goodsDetailBean.getGoods_name());
                setPrice(goodsDetailBean.getRealPrice());
                String[] arr=new String[0];
                // Category labels come as one comma-separated string, for example "A,B,C". An
                // empty string leaves arr empty, so the default prompt and headings stay.
                if(!goodsDetailBean.getCate_label_str().equals("")){
                    arr = goodsDetailBean.getCate_label_str().split(",");
                }

                // The label count decides which headings get names. One label names only the
                // discipline heading. Two name subject and discipline. Three name book, subject
                // and discipline. Any other count keeps the default prompt.
                if(arr.length==1){
                    selectStr="选择"+arr[0];
                    tv_discipline_text.setText(arr[0]);
                }else if(arr.length==2){
                    selectStr="选择"+arr[0]+"以及"+arr[1];
                    tv_subject_text.setText(arr[0]);
                    tv_discipline_text.setText(arr[1]);
                }else if(arr.length==3){
                    selectStr="选择"+ arr[0] +"、" + arr[1] + "以及" + arr[2];
                    tv_books_text.setText(arr[0]);
                    tv_subject_text.setText(arr[1]);
                    tv_discipline_text.setText(arr[2]);
                }
                tv_slected.setText(selectStr);
                // Service type "2": only the discipline row is shown, filled from the "first"
                // list.
                if(goodsDetailBean.getService_type().equals("2")){
                    tv_books_text.setVisibility(View.GONE);
                    flowl_books.setVisibility(View.GONE);
                    flowl_subject.setVisibility(View.GONE);
                    tv_subject_text.setVisibility(View.GONE);
                    List<GoodsDisciplineBean> mList = mDisciplineMap.get("first");
                    // The last "first" entry's is_all flag picks the mode: "1" passes 2 to
                    // setIsAllSelect and turns radio selection off. Any other value passes 1 and
                    // keeps radio selection on.
                    if(mList.get(mList.size()-1).getIs_all().equals("1")){
                        flowl_discipline.setIsAllSelect(2);
                    }else{
                        flowl_discipline.setIsAllSelect(1);
                    }
                    // Builds the chips, then registers the callback below. The initial fill
                    // reports the default price through selectChange, not through this callback.
                    addFirstDisicepLineView();
                    if(mList.get(mList.size()-1).getIs_all().equals("1")){
                        flowl_discipline.setIsRadioSelect(false, new FlowLayout.SelectChange() {
                            @Override
                            public void selectStr(String str) {

                                // An empty selection falls back to the goods' own price. Otherwise
                                // the price is summed from the picked "first" entries. The summary
                                // comes from getFirstSlect in both cases, and is empty when
                                // nothing is picked.
                                String price;
                                String str2;
                                if (TextUtils.isEmpty(str)) {
                                    price = goodsDetailBean.getRealPrice();
                                    str2 = getFirstSlect();
                                } else {
                                    price = getFirstPrice();
                                    str2 = getFirstSlect();
                                }

                                // "元" is added after getPrice strips any leading "￥". This differs
                                // from setPrice, which adds no unit itself.
                                tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>" + getPrice(price) + "元"));
                                tv_slected.setText(str2);
                                if (selectGoodsChange != null) {
                                    selectGoodsChange.selectChange(str,str2, price, getSelectDisJson(), getIsAddress(),getIsDelivery());
                                }
                            }
                        });
                    }else{
                        // Same handling as the non-radio callback above; only the selection mode
                        // differs.
                        flowl_discipline.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                            @Override
                            public void selectStr(String str) {
                                String price;
                                String str2;
                                if (TextUtils.isEmpty(str)) {
                                    price = goodsDetailBean.getRealPrice();
                                    str2 = getFirstSlect();
                                } else {
                                    price = getFirstPrice();
                                    str2 = getFirstSlect();
                                }

                                tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>" + getPrice(price) + "元"));
                                tv_slected.setText(str2);
                                if (selectGoodsChange != null) {
                                    selectGoodsChange.selectChange(str,str2, price, getSelectDisJson(), getIsAddress(),getIsDelivery());
                                }
                            }
                        });
                    }
                }else if (goodsDetailBean.getService_type().equals("3")) {
                    tv_books_text.setVisibility(View.GONE);
                    flowl_books.setVisibility(View.GONE);
                    // The book row is hidden in this type; it still gets mode 1.
                    flowl_books.setIsAllSelect(1);
                    addSecondView1();
                    // The first subject's id selects the initial discipline list.
                    String subjectId=mSubjectMap.get("0").get(0).getId();
                    flowl_subject.setIsAllSelect(1);
                    flowl_subject.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String str) {
                            // An empty subject selection is ignored, so the discipline row keeps
                            // its last contents.
                            if(!TextUtils.isEmpty(str)){
                                addSecondDisicepLineView(str);

                            }
                        }
                    });
                    // Fills the disciplines for the first subject before any user choice. This
                    // also resets price and summary, and notifies the listener with an empty id.
                    addSecondDisicepLineView(subjectId);
                    List<GoodsDisciplineBean> disList=mDisciplineMap.get(subjectId+"sid");
                    // addSecondDisicepLineView already set this mode from the same list's last
                    // entry. Here the list is assumed non-null, unlike in that method.
                    if(disList.get(disList.size()-1).getIs_all().equals("1")){
                        flowl_discipline.setIsAllSelect(2);
                    }else{
                        flowl_discipline.setIsAllSelect(1);
                    }
                    flowl_discipline.setParentFlowLayout(flowl_subject, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext,"请先选择材料!",Toast.LENGTH_SHORT).show();
                        }
                    });
                    flowl_discipline.setIsRadioSelect(false, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String str) {
                            // The result of this first call is discarded; price is computed again
                            // in the else branch below.
                            getDisPrice();
                            String price;
                            String str2;
                            // With nothing picked, the price and summary go back to the goods
                            // price and the prompt. Otherwise the summary reads
                            // "subject·disciplines", and the price is the sum from getDisPrice,
                            // for example "30.00".
                            if(TextUtils.isEmpty(str)){
                                price=goodsDetailBean.getRealPrice();
                                str2=selectStr;
                            }else{
                                price=getDisPrice();
                                str2=getSelectSubjectName()+"·"+getDisName();
                            }
                            // setPrice calls getPrice, which strips a leading "￥" but keeps the
                            // "元" suffix added here.
                            setPrice(price+"元");
                            tv_slected.setText(str2);
                            if(selectGoodsChange!=null){
                                selectGoodsChange.selectChange(str,str2,price,getSelectDisJson(),getIsAddress(),getIsDelivery());
                            }

                        }
                    });
                }else if(goodsDetailBean.getService_type().equals("4")){
                    tv_books_text.setVisibility(View.VISIBLE);
                    flowl_books.setVisibility(View.VISIBLE);
                    flowl_books.setIsAllSelect(1);
                    flowl_books.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String str) {
                            if(!TextUtils.isEmpty(str)){
                                addSubjectView(str);
                            }
                        }
                    });
                    // Makes the book row the subject row's parent, with a toast callback for the
                    // parent-selection case.
                    flowl_subject.setParentFlowLayout(flowl_books, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext,"请先选择材料!",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Chips must exist before mBookList.get(0) below, which requires at least one
                    // book.
                    addBookView();
                    String bookid=mBookList.get(0).getId();
                    flowl_subject.setIsAllSelect(1);
                    flowl_subject.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String str) {
                            if(!TextUtils.isEmpty(str)){
                                addDisicepLineView(str);
                            }
                        }
                    });
                    // addSubjectView fills the subjects for the first book and already rebuilds
                    // the disciplines for its first subject. The lookup and the addDisicepLineView
                    // call below repeat that for the same subject, so the listener gets a second
                    // reset call.
                    addSubjectView(bookid);
                    String subjectId=mSubjectMap.get(bookid).get(0).getId();
                    // getBookId is used, not bookid. With no book picked yet, it falls back to the
                    // first book's id, which here gives the same key.
                    List<GoodsDisciplineBean> disList=mDisciplineMap.get(subjectId+"sid"+getBookId());
                    if(disList.get(disList.size()-1).getIs_all().equals("1")){
                        flowl_discipline.setIsAllSelect(2);
                    }else{
                        flowl_discipline.setIsAllSelect(1);
                    }
                    addDisicepLineView(subjectId);

                    flowl_discipline.setIsRadioSelect(false, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String str) {

                            getDisPrice();
                            String price;
                            String str2;
                            if(TextUtils.isEmpty(str)){
                                price=goodsDetailBean.getRealPrice();
                                str2=selectStr;
                            }else{
                                price=getDisPrice();
                                // Three-part summary "book·subject·disciplines", built from the
                                // current selection in each row.
                                str2=getSlectBook()+"·"+getSelectSubjectName()+"·"+getDisName();
                            }
                            setPrice(price+"元");
                            tv_slected.setText(str2);
                            if(selectGoodsChange!=null){
                                selectGoodsChange.selectChange(str,str2,price,getSelectDisJson(),getIsAddress(),getIsDelivery());
                            }
                        }
                    });
                }
                // For type "4", the discipline row's parent is the subject row, with a toast
                // callback. This is set after the branch, so it applies once all three rows are
                // filled.
                if(goodsDetailBean.getService_type().equals("4")){
                    flowl_discipline.setParentFlowLayout(flowl_subject, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext,"请先选择科目!",Toast.LENGTH_SHORT).show();
                        }
                    });

                }


            }
        } catch (Exception e) {
            LogUtils.e("testtest", "== SelectGoodsPopupWindow initViewData() 数据异常   == " + e.getMessage());
        }
    }

    /**
     * Shows "价格:" followed by the cleaned price; any unit must already be in pricestr.
     */
    private void setPrice(String pricestr) {
        LogUtils.e("1111111111111",pricestr);
        tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>"+getPrice(pricestr)));
    }
    /**
     * Null or empty gives "". Otherwise the text is trimmed. A leading "￥" is cut off, so "￥39.90"
     * becomes "39.90". A "￥" elsewhere is removed, so "39￥" becomes "39".
     */
    private String getPrice(String pricestr) {
        String price;
        if(TextUtils.isEmpty(pricestr)){
            price="";
        }else{
            price=pricestr.trim();
            if (price.contains("￥") && price.indexOf("￥") == 0) {
                price=price.substring(price.indexOf("￥") + 1);
            }else{
                price=price.replace("￥","");
            }
            LogUtils.e("22222222",price);
        }
        return price;
    }

    /**
     * Prices the current pick for type "2" from the "first" list. A discount price, when
     * non-empty, is used over the real price. For a list of ids, the matches are summed: "3,7",
     * with entry 3 discounted to "10" and entry 7 with real price 20.0, gives "30.0". For "all",
     * each pass overwrites the total, so the result is the last entry's price. Output is plain
     * double text, not two-decimal.
     */
    private String getFirstPrice() {

        String price;
        String str1=flowl_discipline.getSelect();
        if(TextUtils.isEmpty(str1)){
            price="";
        }else{
            double price1=0;
            List<GoodsDisciplineBean> disciplineList=mDisciplineMap.get("first");
            for(GoodsDisciplineBean disciplineBean:disciplineList){
                if(str1.equals("all")){
                    if(!disciplineBean.getPrice_discount().equals("")){
                        price1=Double.parseDouble(disciplineBean.getPrice_discount());
                    }else{
                        price1=disciplineBean.getRealPrice();
                    }
                }else{
                    String[] sarr=str1.split(",");
                    for(String str:sarr){
                        if(str.equals(disciplineBean.getProperty_id())){
                            if(!disciplineBean.getPrice_discount().equals("")){
                                price1+= Double.parseDouble(disciplineBean.getPrice_discount());
                            }else{
                                price1+= disciplineBean.getRealPrice();
                            }
                        }
                    }
                }
            }
            price=price1+"";
        }
        return price;
    }

    /**
     * Names for the type "2" pick, joined with "/" in list order, not selection order, for example
     * "A/B". For "all", each pass overwrites the name, so the last entry's name is returned.
     */
    private String getFirstSlect() {
        String str1=flowl_discipline.getSelect();
        String str2;
        if(TextUtils.isEmpty(str1)){
            str2="";
        }else{
            str2="";
            List<GoodsDisciplineBean> disciplineList=mDisciplineMap.get("first");
            for(GoodsDisciplineBean disciplineBean:disciplineList){
                if(str1.equals("all")){
                    str2=disciplineBean.getProperty_name();
                }else{
                    String[] sarr=str1.split(",");
                    for(String str:sarr){
                        if(str.equals(disciplineBean.getProperty_id())){
                            if(str2.equals("")){
                                str2=disciplineBean.getProperty_name();
                            }else{
                                str2+="/"+disciplineBean.getProperty_name();
                            }
                        }
                    }
                }
            }
        }
        return str2;
    }

    /**
     * Looks up the picked subject's name. Type "3" subjects sit under key "0"; others sit under
     * the picked book id. Returns "" when no subject is picked or when the id is not found.
     */
    private String getSelectSubjectName() {
        String str1;
        if(goodsDetailBean.getService_type().equals("3")){
            str1="0";
        }else{
            str1=flowl_books.getSelect();
        }
        String str2=flowl_subject.getSelect();
        String str;
        if(TextUtils.isEmpty(str2)){
            str="";
        }else{
            str="";
            List<GoodsSubjectBean> subjectList=mSubjectMap.get(str1);
            if(subjectList!=null&&subjectList.size()>0){
                for(GoodsSubjectBean subjectBean:subjectList){
                    if(subjectBean.getId().equals(str2)){
                        str=subjectBean.getName();
                        return str;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Builds a JSON array string of the chosen disciplines' getJson values, in list order. Nothing
     * picked gives an empty array. "all" puts only the last entry's JSON. The list key is "first"
     * for type "2"; otherwise it is subject+"sid"+book id.
     */
    private String getSelectDisJson() {
        String str1;
        if(goodsDetailBean.getService_type().equals("2")){
            str1="first";
        }else{
            str1=flowl_subject.getSelect();
        }

        String str2=flowl_discipline.getSelect();

        LogUtils.e("111",str2);
        String str;
        if(TextUtils.isEmpty(str2)){
            str=new JSONArray().toString();
        }else{
            JSONArray jsonArray = new JSONArray();
            List<GoodsDisciplineBean> disList=new ArrayList<>();
            if(goodsDetailBean.getService_type().equals("2")){
                disList=mDisciplineMap.get("first");
            }else{
                // For type "3", getBookId returns "", so the key becomes subjectId+"sid" and
                // matches that type's map keys.
                disList=mDisciplineMap.get(str1+"sid"+getBookId());
            }
            if(disList!=null&&disList.size()>0){
                if(str2.equals("all")){
                    jsonArray.put(disList.get(disList.size()-1).getJson());
                }else{
                    String[] sarr=str2.split(",");
                    for(GoodsDisciplineBean disBean:disList){
                        for(String sid:sarr){
                            if(sid.equals(disBean.getProperty_id())){
                                jsonArray.put(disBean.getJson());
                            }
                        }
                    }
                }
            }
            str=jsonArray.toString();
        }
        return str;
    }
    /**
     * Only type "4" has book ids; every other type returns "". With no book picked, it falls back
     * to the first book's id, or "" if there are no books. A picked id not found in mBookList also
     * gives "".
     */
    public String getBookId() {
        String str1;
        if(goodsDetailBean.getService_type().equals("4")){
             str1=flowl_books.getSelect();
            if(TextUtils.isEmpty(str1)){
                if(mBookList!=null&&mBookList.size()>0){
                    return mBookList.get(0).getId();
                }
                return "";
            }else{
                for(GoodsDetailBooksBean bookBean:mBookList){
                    if(bookBean.getId().equals(str1)){
                        return bookBean.getId();
                    }
                }
            }
        }
        return "";
    }
    /**
     * Name of the picked book, or "" when none is picked or the id is not found.
     */
    private String getSlectBook() {
        String str1=flowl_books.getSelect();
        String name;
        if(TextUtils.isEmpty(str1)){
            name="";
        }else{
            name="";
            for(GoodsDetailBooksBean bookBean:mBookList){
                if(bookBean.getId().equals(str1)){
                    name=bookBean.getName();
                    return name;
                }
            }
        }
        return name;
    }

    /**
     * Returns "1" as soon as any picked discipline has is_address "1"; otherwise "0". For "all",
     * it returns the last entry's value, trimmed. Nothing picked, or a missing list, also gives
     * "0".
     */
    private String getIsAddress() {
        String str1;
        if(goodsDetailBean.getService_type().equals("2")){
            str1="first";
        }else{
            str1=flowl_subject.getSelect();
        }

        String str2=flowl_discipline.getSelect();
        String str;
        if(TextUtils.isEmpty(str2)){
            str="0";
        }else{
            str="0";
            List<GoodsDisciplineBean> disList1 = new ArrayList<>();
            // For type "2", str1 was set to "first" above, so this is the "first" list.
            if(goodsDetailBean.getService_type().equals("2")){
                disList1 =mDisciplineMap.get(str1);
            }else{
                disList1 =mDisciplineMap.get(str1+"sid"+getBookId());
            }
            if(disList1!=null&&disList1.size()>0){
                if(str2.equals("all")){
                    str=disList1.get(disList1.size()-1).getIs_address();
                }else{
                    String[] sarr=str2.split(",");
                    for(GoodsDisciplineBean disBean:disList1){
                        for(String sid:sarr){
                            if(sid.equals(disBean.getProperty_id())){
                                if(disBean.getIs_address().equals("1")){
                                    str=disBean.getIs_address();
                                    return str;
                                }
                            }
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(str)){
                str=str.trim();
            }
        }
        return str;
    }
    /**
     * Same rules as getIsAddress, applied to is_delivery_price: "1" as soon as any picked
     * discipline is "1", "all" takes the last entry's trimmed value, and anything else gives "0".
     */
    private String getIsDelivery() {
        flowl_subject.getSelect();
        String str1;
        if(goodsDetailBean.getService_type().equals("2")){
            str1="first";
        }else{
            str1 = flowl_subject.getSelect();
        }
        String str2 = flowl_discipline.getSelect();
        String str;
        if(TextUtils.isEmpty(str2)){
            str="0";
        }else{
            str="0";
            List<GoodsDisciplineBean> disList1 = new ArrayList<>();
            if(goodsDetailBean.getService_type().equals("2")){
                disList1 =mDisciplineMap.get(str1);
            }else{
                disList1 =mDisciplineMap.get(str1+"sid"+getBookId());
            }
            if(disList1!=null&&disList1.size()>0){
                if(str2.equals("all")){
                    str=disList1.get(disList1.size()-1).getIs_delivery_price();
                }else{
                    String[] sarr=str2.split(",");
                    for(GoodsDisciplineBean disBean:disList1){
                        for(String sid:sarr){
                            if(sid.equals(disBean.getProperty_id())){
                                if(disBean.getIs_delivery_price().equals("1")){
                                    str=disBean.getIs_delivery_price();
                                    return str;
                                }
                            }
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(str)){
                str=str.trim();
            }
        }
        return str;
    }
    /**
     * Picked discipline names, in list order, joined by "/". Each name is added with a leading
     * slash, and the first character is then dropped, so "/A/B" becomes "A/B". "all" gives just
     * the last entry's name. The key always includes getBookId, which is "" outside type "4".
     */
    private String getDisName() {
        String str1=flowl_subject.getSelect();
        String str2=flowl_discipline.getSelect();
        String str;
        if(TextUtils.isEmpty(str2)){
            str="";
        }else{
            str="";
            List<GoodsDisciplineBean> disList1=mDisciplineMap.get(str1+"sid"+getBookId());
            if(disList1!=null&&disList1.size()>0){
                if(str2.equals("all")){
                    str+="/"+disList1.get(disList1.size()-1).getProperty_name();
                }else{
                    String[] sarr=str2.split(",");
                    for(GoodsDisciplineBean disBean:disList1){
                        for(String sid:sarr){
                            if(sid.equals(disBean.getProperty_id())){
                                str+="/"+disBean.getProperty_name();
                            }
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(str)){
                str=str.substring(1);
            }
        }
        return str;
    }

    /**
     * Sums getRealPrice over picked disciplines and formats with two decimals: 10.0 and 20.0 give
     * "30.00". "all" gives the last entry's price. Nothing picked gives "0.0", without the
     * two-decimal format.
     */
    private String getDisPrice() {
        String str1=flowl_subject.getSelect();
        String str2=flowl_discipline.getSelect();
        String str;
        if(TextUtils.isEmpty(str2)){
            str="0.0";
        }else{
            double selectprice=0;
            List<GoodsDisciplineBean> disList1=mDisciplineMap.get(str1+"sid"+getBookId());
            if(disList1!=null&&disList1.size()>0){
                if(str2.equals("all")){
                    selectprice=disList1.get(disList1.size()-1).getRealPrice();
                }else{
                    String[] sarr=str2.split(",");
                    for(GoodsDisciplineBean disBean:disList1){
                        for(String sid:sarr){
                            if(sid.equals(disBean.getProperty_id())){
                                selectprice+=disBean.getRealPrice();
                            }
                        }
                    }
                }
            }
            str=format.format(selectprice);
        }
        return str;
    }

    /**
     * Receives each selection change: the raw discipline selection (empty on reset), the summary
     * text, the price string, the disciplines' JSON array, and the address and delivery flags ("0"
     * or "1" in the usual case).
     */
    public  interface  SelectGoodsChange{
        void selectChange(String disid, String str, String selectprice, String json, String is_address, String is_delivery);
    }

    /**
     * Fills the type "3" subject row from key "0". Each chip's view id is the subject id, so the
     * id must be numeric or Integer.valueOf throws. Each chip starts with a FlowLayoutBean tag in
     * NO_SELECTOR status, which FlowLayout can read back.
     */
    private void addSecondView1(){
        List<GoodsSubjectBean> arr=mSubjectMap.get("0");
        for(int i=0;i<arr.size();i++){
            GoodsSubjectBean subjectBean=arr.get(i);
            View view= LayoutInflater.from(mContext).inflate(R.layout.view_shop_check,null);
            TextView cb=(TextView)view.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(subjectBean.getId()));
            cb.setText(subjectBean.getName());
            FlowLayoutBean flowLayoutBean=new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_subject.addView(cb);
        }
    }

    /**
     * Adds one chip per book, using the book id as the view id. Ids must be numeric, and the row
     * is not cleared first, so it is meant to be called once.
     */
    private void addBookView() {
        for(int i=0;i<mBookList.size();i++){
            GoodsDetailBooksBean bookBean=mBookList.get(i);
            View view= LayoutInflater.from(mContext).inflate(R.layout.view_shop_check,null);
            TextView cb=(TextView)view.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(bookBean.getId()));
            cb.setText(bookBean.getName());
            FlowLayoutBean flowLayoutBean=new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_books.addView(cb);
        }
    }

    /**
     * Clears and refills the subject row for one book id. For type "4", it also rebuilds the
     * disciplines of that book's first subject, which resets price and summary. The book must map
     * to a non-empty subject list.
     */
    private void addSubjectView(String str) {
        flowl_subject.clearAllView();
        List<GoodsSubjectBean> arr=mSubjectMap.get(str);
        for(int i=0;i<arr.size();i++){
            GoodsSubjectBean subjectBean=arr.get(i);
            View view= LayoutInflater.from(mContext).inflate(R.layout.view_shop_check,null);
            TextView cb=(TextView)view.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(subjectBean.getId()));
            cb.setText(subjectBean.getName());
            FlowLayoutBean flowLayoutBean=new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_subject.addView(cb);
        }
        if(goodsDetailBean.getService_type().equals("4")){
            String subjectId=mSubjectMap.get(str).get(0).getId();
            addDisicepLineView(subjectId);
        }
    }

    /**
     * Clears and refills the discipline row for a subject under the current book, and resets the
     * all-select mode from the list's last entry. When a discipline is counted (is_count 1) and
     * its count is 0 or less, the chip is greyed and carries its alert text. Price and summary go
     * back to the defaults, and the listener hears an empty selection. The list must exist, or the
     * size check throws.
     */
    private void addDisicepLineView(String str) {
        flowl_discipline.clearAllView();
        List<GoodsDisciplineBean> disciplineList=mDisciplineMap.get(str+"sid"+getBookId());
        if(disciplineList.size()>0){
            flowl_discipline.setIsAllSelect(disciplineList.get(disciplineList.size()-1).getIs_all().equals("1")?2:1);
        }
        for(int i=0;i<disciplineList.size();i++){
            GoodsDisciplineBean disciplineBean=disciplineList.get(i);
            View view= LayoutInflater.from(mContext).inflate(R.layout.view_shop_check,null);
            TextView cb=(TextView)view.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(disciplineBean.getProperty_id()));
            cb.setText(disciplineBean.getProperty_name());
            FlowLayoutBean flowLayoutBean=new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(disciplineBean.getIs_count()==1){
                if(disciplineBean.getCount()>0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(disciplineBean.getCount_alert());
                }
            }else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }
            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_discipline.addView(cb);
        }
        if(goodsDetailBean!=null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        if(selectGoodsChange!=null){
            // Called after the chips are rebuilt, so the getters read the new, empty discipline
            // row; the JSON is "[]" and both flags are "0".
            selectGoodsChange.selectChange("",selectStr,goodsDetailBean.getRealPrice(),getSelectDisJson(),getIsAddress(),getIsDelivery());
        }
    }
    /**
     * Type "3" version of addDisicepLineView, keyed by subjectId+"sid". A missing list leaves the
     * row empty instead of throwing. It still resets the price and notifies the listener.
     */
    private void addSecondDisicepLineView(String str) {
        flowl_discipline.clearAllView();
        List<GoodsDisciplineBean> disciplineList=mDisciplineMap.get(str+"sid");
        if(disciplineList!=null&&disciplineList.size()>0){
            flowl_discipline.setIsAllSelect(disciplineList.get(disciplineList.size()-1).getIs_all().equals("1")?2:1);
        }
        if(disciplineList!=null){
            for(int i=0;i<disciplineList.size();i++){
                GoodsDisciplineBean disciplineBean=disciplineList.get(i);
                View view= LayoutInflater.from(mContext).inflate(R.layout.view_shop_check,null);
                TextView cb=(TextView)view.findViewById(R.id.cb);
                cb.setId(Integer.valueOf(disciplineBean.getProperty_id()));
                cb.setText(disciplineBean.getProperty_name());
                FlowLayoutBean flowLayoutBean=new FlowLayoutBean();
                flowLayoutBean.setId(cb.getId());
                if(disciplineBean.getIs_count()==1){
                    if(disciplineBean.getCount()>0){
                        flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                    }else{
                        flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                        flowLayoutBean.setContent(disciplineBean.getCount_alert());
                    }
                }else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }
                cb.setTag(R.id.good_select_view_id, flowLayoutBean);
                flowl_discipline.addView(cb);
            }
        }
        if(goodsDetailBean!=null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        if(selectGoodsChange!=null){
            selectGoodsChange.selectChange("",selectStr,goodsDetailBean.getRealPrice(),getSelectDisJson(),getIsAddress(),getIsDelivery());
        }
    }
    /**
     * Fills the single type "2" row from "first", greying out-of-stock counted entries the same
     * way as the other builders. It does not set the all-select mode; initViewData sets that
     * before calling it.
     */
    private void addFirstDisicepLineView() {
        flowl_discipline.clearAllView();
        List<GoodsDisciplineBean> disciplineList=mDisciplineMap.get("first");
        for(int i=0;i<disciplineList.size();i++){
            GoodsDisciplineBean disciplineBean=disciplineList.get(i);
            View view= LayoutInflater.from(mContext).inflate(R.layout.view_shop_check,null);
            TextView cb=(TextView)view.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(disciplineBean.getProperty_id()));
            cb.setText(disciplineBean.getProperty_name());
            FlowLayoutBean flowLayoutBean=new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(disciplineBean.getIs_count()==1){
                if(disciplineBean.getCount()>0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(disciplineBean.getCount_alert());
                }
            }else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }
            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_discipline.addView(cb);
        }
        if(goodsDetailBean!=null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        if(selectGoodsChange!=null){
            selectGoodsChange.selectChange("",selectStr,goodsDetailBean.getRealPrice(),getSelectDisJson(),getIsAddress(),getIsDelivery());
        }
    }

    /**
     * Shared by the close icon and the backdrop. Dismissing only while the popup is showing makes
     * a repeat tap do nothing.
     */
    class ClosePopupCliclistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
