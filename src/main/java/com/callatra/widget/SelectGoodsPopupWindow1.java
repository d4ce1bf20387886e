/*
 * Builds a full-screen option picker for one product and reports each pick through
 * SelectGoodsChange. The constructor inflates the layout and calls initViewData, which uses the
 * product's service type to choose the rows: disciplines only ("2"), subject then discipline
 * ("3"), or book then subject then discipline ("4"). Choosing in a parent row rebuilds the rows
 * below it from mSubjectMap and mDisciplineMap. Each rebuild resets the shown price and text to
 * the product defaults and reports that reset. The getters read the current FlowLayout selections
 * back, look the entries up in the maps, and derive the name, price, JSON and address and delivery
 * flags sent to the listener.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * 商品弹出框
 */
public class SelectGoodsPopupWindow1 extends PopupWindow {

    /**
     * Books offered in service type 4. Each id is a key of mSubjectMap and is parsed as an integer
     * view id, so ids must be numeric strings.
     */
    private List<GoodsDetailBooksBean> mBookList;

    /**
     * Subjects keyed by book id in type 4, or by the fixed key "0" in type 3.
     */
    private Map<String, List<GoodsSubjectBean>> mSubjectMap;

    /**
     * Discipline lists keyed by "first" in type 2, by subjectId + "sid" in type 3 and by subjectId
     * + "sid" + bookId in type 4. An "all" selection always reads the last entry of a list for its
     * price, name, JSON and flags.
     */
    private Map<String, List<GoodsDisciplineBean>> mDisciplineMap;

    /**
     * Prompt shown and reported whenever nothing is chosen. initViewData rewrites it from one to
     * three category labels.
     */
    private String selectStr = "选择科目及学科";

    /**
     * Row captions, filled from the category labels in initViewData.
     */
    private TextView tv_books_text,tv_subject_text,tv_discipline_text;

    private ImageView iv_shop_image;

    private TextView tv_title;

    private TextView tv_price;

    /**
     * Shows the text of the current choice, or selectStr when nothing is chosen.
     */
    private TextView tv_slected;

    /**
     * Self reference so the inner close listener can dismiss this window.
     */
    private PopupWindow popupWindow = this;

    /**
     * Caller's handler for the buy button. It may be null, and the button checks before
     * forwarding.
     */
    private View.OnClickListener mOnClick;

    /**
     * Receives every selection change and every row rebuild. Each call site checks it for null
     * first.
     */
    private SelectGoodsChange selectGoodsChange;

    /**
     * Rows of selectable items: books feed subjects, and subjects feed disciplines. Their
     * getSelect strings (empty, "all" or comma-separated ids) drive all the getters below.
     */
    private FlowLayout flowl_subject,flowl_discipline,flowl_books;

    /**
     * Product whose service type picks the mode. Its real price and selectStr are the defaults
     * shown when nothing is chosen.
     */
    private GoodsDetailBean goodsDetailBean;

    private Context mContext;

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Always at least one integer digit and exactly two decimals: 0 formats as "0.00" and 12.5 as
     * "12.50".
     */
    DecimalFormat format = new DecimalFormat("#0.00");

    /**
     * The lists and maps are kept as references and read each time the user picks, so they must
     * already hold every key the chosen service type needs. initViewData runs once, here.
     */
    public SelectGoodsPopupWindow1(Context mContext, GoodsDetailBean goodsDetailBean,
                                   List<GoodsDetailBooksBean> bookList,
                                   Map<String, List<GoodsSubjectBean>> subjectMap,
                                   Map<String, List<GoodsDisciplineBean>> mDisciplineMap,
                                   SelectGoodsChange selectGoodsChange,
                                   View.OnClickListener mOnClick) {
        this.mContext = mContext;

        this.goodsDetailBean = goodsDetailBean;

        this.mBookList = bookList;

        this.mSubjectMap = subjectMap;

        this.mDisciplineMap = mDisciplineMap;

        this.selectGoodsChange = selectGoodsChange;

        this.mOnClick = mOnClick;

        lp.setMargins(CommonUtil.dip2px(mContext, 18), 0, 0, 0);

        // Inflated with no parent because the view is handed to setContentView below.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_select_goods, null);
        iv_shop_image = (ImageView) view.findViewById(R.id.iv_shop_image);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_slected = (TextView) view.findViewById(R.id.tv_slected);
        tv_books_text = (TextView) view.findViewById(R.id.tv_books_text);
        tv_subject_text = (TextView) view.findViewById(R.id.tv_subject_text);
        tv_discipline_text = (TextView) view.findViewById(R.id.tv_discipline_text);

        flowl_books = (FlowLayout) view.findViewById(R.id.flowl_books);
        flowl_subject = (FlowLayout) view.findViewById(R.id.flowl_subject);
        flowl_discipline = (FlowLayout) view.findViewById(R.id.flowl_discipline);
        // The outer close area and the close icon share one listener, so both only dismiss the
        // window.
        view.findViewById(R.id.ll_close).setOnClickListener(
                new ClosePopupCliclistener());
        view.findViewById(R.id.iv_close_popup).setOnClickListener(
                new ClosePopupCliclistener());
        // The buy button does no work of its own and only forwards the click when a handler was
        // given.
        view.findViewById(R.id.btn_buy2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(mOnClick != null)
                            mOnClick.onClick(v);
                    }
                });

        // Runs before setContentView, which is fine because it only touches views already found on
        // the inflated view.
        initViewData();

        // 设置你要弹出的视图菜单
        this.setContentView(view);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Full-screen height and width let the translucent background set below cover the whole
        // screen.
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置popuwindow的显示效果
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Fills the header from the product, then wires the rows for the service type. In type 3 and 4
     * each parent row's listener rebuilds its child rows. The initial rebuilds load the first
     * subject (and first book) and report the reset state to the listener.
     */
    private void initViewData(){
        // Any exception here, such as a null label string, a missing map key, an empty list or a
        // non-numeric id, ends setup early and is only logged. The rows may then be left partly
        // built.
        try {
            if(goodsDetailBean != null){
                // 图片
                ImageLoader.getInstance().displayImage(
                        goodsDetailBean.getThumb_url(), iv_shop_image,
                        DisplayImageOptionsHelper.getNullDisplayImageOptions());
                // 标题
                tv_title.setText(goodsDetailBean.getGoods_name());
                // 价格
                setPrice(goodsDetailBean.getRealPrice());
                // An empty label string leaves arr empty and keeps the default prompt. For
                // "Book,Subject,Topic", split gives three labels and selectStr becomes
                // "选择Book、Subject以及Topic".
                String[] arr = new String[0];
                if (!goodsDetailBean.getCate_label_str().equals("")){
                    arr = goodsDetailBean.getCate_label_str().split(",");
                }
                // One label captions the discipline row, two caption subject and discipline, and
                // three caption all rows. Any other count keeps the default prompt and captions.
                if (arr.length == 1){
                    selectStr = "选择"+arr[0];
                    tv_discipline_text.setText(arr[0]);
                }else if (arr.length == 2){
                    selectStr = "选择"+arr[0]+"以及"+arr[1];
                    tv_subject_text.setText(arr[0]);
                    tv_discipline_text.setText(arr[1]);
                }else if (arr.length == 3){
                    selectStr = "选择"+arr[0]+"、"+arr[1]+"以及"+arr[2];
                    tv_books_text.setText(arr[0]);
                    tv_subject_text.setText(arr[1]);
                    tv_discipline_text.setText(arr[2]);
                }
                tv_slected.setText(selectStr);

                // Type 2 shows only the discipline row, filled from the "first" list.
                if(goodsDetailBean.getService_type().equals("2")){//只售学科
                    tv_books_text.setVisibility(View.GONE);
                    flowl_books.setVisibility(View.GONE);
                    flowl_subject.setVisibility(View.GONE);
                    tv_subject_text.setVisibility(View.GONE);

                    // The list must be non-empty, because reading its last entry below throws
                    // otherwise.
                    List<GoodsDisciplineBean> mList = mDisciplineMap.get("first");

                    // setIsAllSelect gets 2 when the last entry is flagged is_all "1", else 1. The
                    // "all" lookups elsewhere read that same last entry.
                    if(mList.get(mList.size() - 1).getIs_all().equals("1")){
                        flowl_discipline.setIsAllSelect(2);
                    } else{
                        flowl_discipline.setIsAllSelect(1);
                    }

                    // Builds the row and reports the default state before the selection listener
                    // is attached.
                    addFirstDisicepLineView();

                    // Single choice. An empty result restores the product price and prompt;
                    // otherwise the price and name come from the chosen "first" entry. This branch
                    // formats the price text itself, adding the yuan unit after getPrice strips
                    // any leading ￥.
                    flowl_discipline.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {
                            String price = "";
                            String name = "";
                            if(TextUtils.isEmpty(result)){
                                price = goodsDetailBean.getRealPrice();
                                name = selectStr;
                            }  else{
                                price = getFirstPrice();
                                name = getFirstSlect();
                            }

                            tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>" + getPrice(price) + "元"));
                            tv_slected.setText(name);

                            if(selectGoodsChange != null){
                                selectGoodsChange.selectChange(result, name, price, getSelectDisJson(), getIsAddress(),getIsDelivery());
                            }
                        }
                    });
                }
                else if(goodsDetailBean.getService_type().equals("3")){//只售科目与学科

                    // Type 3 hides the book row, and its subjects come from mSubjectMap under "0".
                    tv_books_text.setVisibility(View.GONE);
                    flowl_books.setVisibility(View.GONE);

                    flowl_books.setIsAllSelect(1);

                    // Subject ids become view ids, so they must parse as integers.
                    addSecondView1();

                    // The first subject's disciplines are shown at start, so the "0" list must be
                    // non-empty.
                    String subjectId = mSubjectMap.get("0").get(0).getId();

                    flowl_subject.setIsAllSelect(1);
                    // Picking a subject rebuilds the discipline row for it. An empty result leaves
                    // the current row as it is.
                    flowl_subject.setIsRadioSelect(true,new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {
                            if(!TextUtils.isEmpty(result)){
                                addSecondDisicepLineView(result);
                            }
                        }
                    });
                    addSecondDisicepLineView(subjectId);

                    // This is the same key that addSecondDisicepLineView uses. getBookId is empty
                    // outside type 4, so subject 12 gives "12sid" on both paths.
                    List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectId + "sid");

                    if(disList.get(disList.size() - 1).getIs_all().equals("1")){
                        flowl_discipline.setIsAllSelect(2);
                    }
                    else{
                        flowl_discipline.setIsAllSelect(1);
                    }
                    // Links the discipline row to the subject row. The callback shows a "please
                    // choose the material first" toast.
                    flowl_discipline.setParentFlowLayout(flowl_subject, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext, "请先选择材料!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Multi choice. The price is the formatted sum over the chosen disciplines,
                    // and the name joins subject and discipline names, for example "Math·A/B". An
                    // empty result restores the product defaults.
                    flowl_discipline.setIsRadioSelect(false,new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {

                            String  price = getDisPrice();
                            String  name = "";
                            if(TextUtils.isEmpty(result)){
                                price = goodsDetailBean.getRealPrice();
                                name = selectStr;
                            }
                            else{
                                price = getDisPrice();

                                name = getSelectSubjectName() + "·" + getDisName();

                            }
                            // The unit is appended before getPrice, which keeps it because only a
                            // ￥ sign is removed: "30.50" becomes "30.50元".
                            setPrice(price + "元");
                            tv_slected.setText(name);
                            if(selectGoodsChange != null){
                                selectGoodsChange.selectChange(result, name, price, getSelectDisJson(), getIsAddress(),getIsDelivery());
                            }
                        }
                    });
                }else if(goodsDetailBean.getService_type().equals("4")){ //售科目与学科和书籍
                    // Type 4 shows all three rows.
                    tv_books_text.setVisibility(View.VISIBLE);
                    flowl_books.setVisibility(View.VISIBLE);

                    flowl_books.setIsAllSelect(1);

                    // Picking a book rebuilds the subject row, and addSubjectView then loads the
                    // discipline row for that book's first subject.
                    flowl_books.setIsRadioSelect(true,new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {
                            if(!TextUtils.isEmpty(result)){

                                addSubjectView(result);
                            }
                        }
                    });

                    // Links the subject row to the book row, with a "please choose the material
                    // first" toast.
                    flowl_subject.setParentFlowLayout(flowl_books, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext, "请先选择材料!", Toast.LENGTH_SHORT).show();
                        }
                    });



                    addBookView();

                    // The first book drives the initial subject row, so an empty book list throws
                    // here.
                    String bookid = mBookList.get(0).getId();

                    flowl_subject.setIsAllSelect(1);
                    // Picking a subject rebuilds the discipline row under the current book. An
                    // empty result leaves the row unchanged.
                    flowl_subject.setIsRadioSelect(true,new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {
                            if(!TextUtils.isEmpty(result)){
                                addDisicepLineView(result);
                            }
                        }
                    });

                    addSubjectView(bookid);

                    String subjectId = mSubjectMap.get(bookid).get(0).getId();

                    // No book is chosen yet, so getBookId falls back to the first book and this
                    // key matches bookid. For example, subject 7 of book 3 gives "7sid3".
                    List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectId + "sid"+getBookId());

                    if(disList.get(disList.size() - 1).getIs_all().equals("1")){
                        flowl_discipline.setIsAllSelect(2);
                    }
                    else{
                        flowl_discipline.setIsAllSelect(1);
                    }

                    // Loads the first subject's disciplines and reports the reset state to the
                    // listener.
                    addDisicepLineView(subjectId);

                    // Same as the type 3 listener, except the name starts with the selected book
                    // name: "Book·Subject·A/B".
                    flowl_discipline.setIsRadioSelect(false,new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {

                            String  price = getDisPrice();
                            String  name = "";
                            if(TextUtils.isEmpty(result)){
                                price = goodsDetailBean.getRealPrice();
                                name = selectStr;
                            }
                            else{
                                price = getDisPrice();

                                name = getSlectBook() + "·" + getSelectSubjectName() + "·" + getDisName();

                            }
                            setPrice(price + "元");
                            tv_slected.setText(name);
                            if(selectGoodsChange != null){
                                selectGoodsChange.selectChange(result, name, price, getSelectDisJson(), getIsAddress(),getIsDelivery());
                            }
                        }
                    });
                }
                // For type 4 the discipline row's parent is the subject row, and its callback asks
                // the user to choose a subject first.
                if(goodsDetailBean.getService_type().equals("4")){
                    flowl_discipline.setParentFlowLayout(flowl_subject, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext, "请先选择科目!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the window is still built and shown by the caller.
            LogUtils.e("testtest", "== SelectGoodsPopupWindow initViewData() 数据异常   == "
                    + e.getMessage());
        }
    }

    /**
     * Trims the text and strips a currency sign. A leading ￥ drops everything up to and including
     * it, so " ￥12.50 " becomes "12.50". A sign elsewhere is simply removed, so "12￥" becomes
     * "12". Empty or null input gives "".
     */
    private String getPrice(String price){
        String price1 ="";
        if(TextUtils.isEmpty(price)){
            return price1;
        }
        price1 = price.trim();
        if (price1.contains("￥")&&price1.indexOf("￥")==0) {
            price1 = price1.substring(price1.indexOf("￥") + 1);
        } else {
            price1 = price1.replace("￥", "");
        }
        LogUtils.e("22222222",price1);
        return price1;
    }

    /**
     * Shows the price with a "price:" label. The yuan unit is not added here, so callers append it
     * when needed.
     */
    private void setPrice(final String price){
        LogUtils.e("1111111111111",price);
        tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>" + getPrice(price)));
    }
    /**
     * Name of the selected book, or "" when no book is chosen or the id is not in mBookList.
     */
    private String getSlectBook(){
        String sbr = "";
        String bookResult = flowl_books.getSelect();
        if(TextUtils.isEmpty(bookResult)){
            return sbr;
        }
        for(GoodsDetailBooksBean bookBean : mBookList){
            if(bookBean.getId().equals(bookResult)){
                sbr = bookBean.getName();
                return sbr;
            }
        }
        return sbr;
    }
    /**
     * 获取第一种状态(没有科目)的单选值
     * @return
     */
    private String getFirstSlect(){
        String sbr = "";
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult)){
            return sbr;
        }
        // Finds the entry whose property id equals the selection. An "all" selection shows that
        // entry's count_alert text instead of its name.
        List<GoodsDisciplineBean> disciplineList = mDisciplineMap.get("first");
        for(GoodsDisciplineBean disciplineBean : disciplineList){
            if(disciplineBean.getProperty_id().equals(disResult)){
                if(disResult.equals("all"))
                    sbr = disciplineBean.getCount_alert();
                else
                    sbr = disciplineBean.getProperty_name();
                return sbr;
            }
        }
        return sbr;
    }

    /**
     * 获取第一种状态(没有科目)的单选价格
     * @return
     */
    private String getFirstPrice(){
        String sbr = "";
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult)){
            return sbr;
        }
        List<GoodsDisciplineBean> disciplineList = mDisciplineMap.get("first");
        for(GoodsDisciplineBean disciplineBean : disciplineList){
            if(disciplineBean.getProperty_id().equals(disResult)){
                // A non-empty price_discount wins over the real price. Only the first entry with a
                // matching id counts.
                if(disciplineBean.getPrice_discount().equals("")){
                    sbr += disciplineBean.getRealPrice();
                }
                else{
                    sbr +=  disciplineBean.getPrice_discount();
                }
                return sbr;
            }
        }
        return sbr;
    }

    /**
     * 获取选择的科目name
     * @return
     */
    private String getSelectSubjectName() {
        String sbr = "";
        String bookResult = "";
        // Type 3 subjects live under "0". Otherwise the selected book id is the key, with no
        // fallback to the first book, so with no book chosen the lookup finds nothing and "" is
        // returned.
        if (goodsDetailBean.getService_type().equals("3")) {
            bookResult = "0";
        } else {
            bookResult = flowl_books.getSelect();
        }
        String subjectResult = flowl_subject.getSelect();
        if (TextUtils.isEmpty(subjectResult)) {
            return sbr;
        }
        List<GoodsSubjectBean> subjectList = mSubjectMap.get(bookResult);
        if (subjectList != null && subjectList.size() > 0) {

            for (GoodsSubjectBean subjectBean : subjectList) {
                if (subjectBean.getId().equals(subjectResult)) {
                    sbr = subjectBean.getName();
                    return sbr;
                }
            }
        }

        return sbr;
    }

    /**
     * 获取对应学科的所有数据json
     * @return
     */
    private String getSelectDisJson(){
        String disjosn = "";
        String subjectResult = "";
        // In type 2 the discipline list is always "first". Other types key by the selected subject
        // and getBookId.
        if(goodsDetailBean.getService_type().equals("2")){
            subjectResult = "first";
        }
        else{
            subjectResult = flowl_subject.getSelect();
        }
        String disResult = flowl_discipline.getSelect();
        LogUtils.e("111",disResult);
        if(TextUtils.isEmpty(disResult)){
            // Nothing selected yields an empty JSON array, "[]".
            disjosn = new JSONArray().toString();
            return disjosn;
        }

        JSONArray jsonArray = new JSONArray();

        List<GoodsDisciplineBean> disList = new ArrayList<GoodsDisciplineBean>();

        if(goodsDetailBean.getService_type().equals("2")){
            disList = mDisciplineMap.get("first");
        }
        else{
            disList = mDisciplineMap.get(subjectResult + "sid"+getBookId());
        }

        if(disList != null && disList.size() > 0){

            // An "all" selection sends only the last entry's JSON.
            if(disResult.equals("all")){
                jsonArray.put(disList.get(disList.size() - 1).getJson());
            }
            else{
                // Entries are added in list order, not selection order. An id chosen twice would
                // add its entry twice.
                String[] sArr = disResult.split(",");

                for(GoodsDisciplineBean disBean : disList){
                    for(String s : sArr){
                        if(s.equals(disBean.getProperty_id())){
                            jsonArray.put(disBean.getJson());
                        }
                    }
                }
            }
        }
        disjosn = jsonArray.toString();
        return disjosn;
    }
    /**
     * Only type 4 has a book id. With no book chosen it falls back to the first book, which is
     * what lets the initial discipline lookups work. Other types, or an id not in the list, give
     * "".
     */
    public String getBookId(){
        String sbr = "";
        if(goodsDetailBean.getService_type().equals("4")){
            String bookResult = flowl_books.getSelect();
            if(TextUtils.isEmpty(bookResult)){
                // Matches the first book used by initViewData and addSubjectView for the initial
                // rows.
                if(mBookList !=null&&mBookList.size()>0){
                    return  mBookList.get(0).getId();
                }
                return sbr;
            }
            for(GoodsDetailBooksBean bookBean : mBookList){
                if(bookBean.getId().equals(bookResult)){
                    sbr = bookBean.getId();
                    return sbr;
                }
            }
        }
        return sbr;
    }
    /**
     * 获取是否需要收货地址
     * @return
     */
    private String getIsAddress(){
        // Returns "1" as soon as any chosen discipline has is_address "1"; otherwise "0". An "all"
        // selection takes the last entry's value, and no selection gives "0".
        String subjectResult = "";
        if(goodsDetailBean.getService_type().equals("2")){
            subjectResult = "first";
        }
        else{
            subjectResult = flowl_subject.getSelect();
        }
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult)){
            return "0";
        }

        String reult = "0";

        List<GoodsDisciplineBean> disList = new ArrayList<GoodsDisciplineBean>();

        if(goodsDetailBean.getService_type().equals("2")){
            disList = mDisciplineMap.get(subjectResult);
        }
        else{
            disList = mDisciplineMap.get(subjectResult + "sid"+getBookId());
        }
        if(disList != null && disList.size() > 0){
            if(!disResult.equals("all")){
                String[] sArr = disResult.split(",");

                for(GoodsDisciplineBean disBean : disList){
                    for(String s : sArr){
                        // Only a "1" stops the search. Entries with other values leave the result
                        // at "0".
                        if(s.equals(disBean.getProperty_id()) && disBean.getIs_address().equals("1")){
                            reult = disBean.getIs_address();
                            return reult;
                        }
                    }
                }
            }
            else{
                reult = disList.get(disList.size() - 1).getIs_address();
            }
        }

        return reult;
    }
    /**
     * 获取是否收取运费
     * @return
     */
    private String getIsDelivery(){
        // Same lookup as getIsAddress, applied to is_delivery_price. Any chosen entry with "1"
        // returns "1", and "all" reads the last entry.
        String subjectResult = "";
        subjectResult = flowl_subject.getSelect();
        if(goodsDetailBean.getService_type().equals("2")){
            subjectResult = "first";
        }
        else{
            subjectResult = flowl_subject.getSelect();
        }
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult)){
            return "0";
        }

        String reult = "0";

        List<GoodsDisciplineBean> disList = new ArrayList<GoodsDisciplineBean>();

        if(goodsDetailBean.getService_type().equals("2")){
            disList = mDisciplineMap.get(subjectResult);
        }
        else{
            disList = mDisciplineMap.get(subjectResult + "sid"+getBookId());
        }
        if(disList != null && disList.size() > 0){
            if(!disResult.equals("all")){
                String[] sArr = disResult.split(",");

                for(GoodsDisciplineBean disBean : disList){
                    for(String s : sArr){
                        if(s.equals(disBean.getProperty_id()) && disBean.getIs_delivery_price().equals("1")){
                            reult = disBean.getIs_delivery_price();
                            return reult;
                        }
                    }
                }
            }
            else{
                reult = disList.get(disList.size() - 1).getIs_delivery_price();
            }
        }

        return reult;
    }
    /**
     * 获取对应学科的字段
     * @return
     */
    private String getDisName(){
        // Display name of the chosen disciplines, looked up under the selected subject and book
        // key.
        String reult = "";
        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult)){
            return reult;
        }
        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult + "sid"+getBookId());
        if(disList != null && disList.size() > 0){
            if(disResult.equals("all")){
                reult = disList.get(disList.size() - 1).getProperty_name();
            }
            else{
                String[] sArr = disResult.split(",");

                for(GoodsDisciplineBean disBean : disList){
                    for(String s : sArr){
                        if(s.equals(disBean.getProperty_id())){
                            // Each match adds "/" plus its name. For chosen entries A and B the
                            // result is "/A/B" before the trim below.
                            reult +=("/"+disBean.getProperty_name());
                        }
                    }
                }
            }
        }
        // Drops the leading slash, so "/A/B" becomes "A/B".
        if(!TextUtils.isEmpty(reult)){
            reult = reult.substring(1);
        }
        return reult;
    }
    /**
     * 获取对应学科售价
     * @return
     */
    private String getDisPrice(){
        // Sums the real prices of the chosen disciplines under the selected subject and book key.
        // No selection gives "0.0", not the two-decimal format.
        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult)){
            return "0.0";
        }
        double reult = 0;

        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult + "sid"+getBookId());
        if(disList != null && disList.size() > 0){
            if(disResult.equals("all")){
                reult = disList.get(disList.size() - 1).getRealPrice();
            }
            else{
                // For selection "3,5" with prices 10.0 and 20.5 the sum is 30.5, which formats as
                // "30.50".
                String[] sArr = disResult.split(",");

                for(GoodsDisciplineBean disBean : disList){
                    for(String s : sArr){
                        if(s.equals(disBean.getProperty_id())){
                            reult += disBean.getRealPrice();
                        }
                    }
                }
            }
        }
        // A missing or empty list leaves the sum at 0 and gives "0.00".
        return format.format(reult);
    }

    /**
     * Fills the type 3 subject row from the "0" list. It adds without clearing, so it is meant for
     * the single call in initViewData.
     */
    private void addSecondView1(){
        final List<GoodsSubjectBean> secondList = mSubjectMap.get("0");

        for(int i = 0; i < secondList.size(); i++){
            GoodsSubjectBean subjectBean = secondList.get(i);

            TextView cb = (TextView)LayoutInflater
                    .from(mContext).inflate(R.layout.view_shop_check, null).findViewById(R.id.cb);
            // The entity id becomes the view id, so it must parse as an integer or a
            // NumberFormatException is thrown.
            cb.setId(Integer.valueOf(subjectBean.getId()));
            cb.setText(subjectBean.getName());

            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            // Each item carries a FlowLayoutBean tag holding its id and status, which the
            // FlowLayout reads.
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);

            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_subject.addView(cb);

        }

    }
    /**
     * Fills the book row once, without clearing it first.
     */
    private void addBookView(){


        for(int i = 0; i < mBookList.size(); i++){
            GoodsDetailBooksBean bookBean = mBookList.get(i);

            TextView cb = (TextView)LayoutInflater
                    .from(mContext).inflate(R.layout.view_shop_check, null).findViewById(R.id.cb);
            cb.setId(Integer.valueOf(bookBean.getId()));
            cb.setText(bookBean.getName());

            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);

            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_books.addView(cb);

        }

    }

    /**
     * Rebuilds the subject row for one book. In type 4 it also loads the first subject's
     * disciplines, so the list for bookid must be non-empty.
     */
    private void addSubjectView(final String bookid){
        // Clears the subject row first, so old subjects do not pile up when the user switches
        // books.
        flowl_subject.clearAllView();

        final List<GoodsSubjectBean> subjectList = mSubjectMap.get(bookid);

        for(int i = 0; i < subjectList.size(); i++){
            GoodsSubjectBean subjectBean = subjectList.get(i);

            TextView cb = (TextView)LayoutInflater
                    .from(mContext).inflate(R.layout.view_shop_check, null).findViewById(R.id.cb);
            cb.setId(Integer.valueOf(subjectBean.getId()));
            cb.setText(subjectBean.getName());

            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);

            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_subject.addView(cb);

        }
        if(goodsDetailBean.getService_type().equals("4")){

            String subjectId = mSubjectMap.get(bookid).get(0).getId();

            addDisicepLineView(subjectId);
        }

    }

    /**
     * 加载每一门学科的内容
     */
    private void addDisicepLineView(String subjectId){
        // Rebuilds the type 4 discipline row, resets price and text to the product defaults, and
        // reports an empty id to the listener.
        flowl_discipline.clearAllView();
        // The book id comes from getBookId, which falls back to the first book before any book is
        // chosen.
        List<GoodsDisciplineBean> disciplineList = mDisciplineMap.get(subjectId +"sid"+getBookId());
        // An empty list keeps the previous all-select mode, and the row is just left empty.
        if(disciplineList.size() > 0){
            flowl_discipline.setIsAllSelect(disciplineList.get(disciplineList.size() - 1).getIs_all().equals("1") ? 2 : 1);
        }

        for(int i = 0; i < disciplineList.size(); i++){
            GoodsDisciplineBean disciplineBean = disciplineList.get(i);

            TextView cb = (TextView)LayoutInflater
                    .from(mContext).inflate(R.layout.view_shop_check, null).findViewById(R.id.cb);
            cb.setId(Integer.valueOf(disciplineBean.getProperty_id()));
            cb.setText(disciplineBean.getProperty_name());

            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            // When is_count is 1 and the count is 0 or less, the item is greyed out and carries
            // the count_alert text; otherwise it is selectable.
            if(disciplineBean.getIs_count() == 1){
                if(disciplineBean.getCount() > 0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }
                else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(disciplineBean.getCount_alert());
                }
            }
            else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }

            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_discipline.addView(cb);

        }
        // Clearing the row drops the previous selection, so the shown price and text go back to
        // the defaults.
        if(goodsDetailBean != null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        // The id is empty and the getters see the new, unselected row, so this reports the default
        // price, "[]" and "0" flags.
        if(selectGoodsChange != null)
            selectGoodsChange.selectChange("", selectStr, goodsDetailBean.getRealPrice(), getSelectDisJson(), getIsAddress(),getIsDelivery());

    }
    /**
     * 加载每一门学科的内容
     */
    private void addSecondDisicepLineView(String subjectId){
        // Same as addDisicepLineView but keyed without a book id, for type 3.
        flowl_discipline.clearAllView();
        List<GoodsDisciplineBean> disciplineList = mDisciplineMap.get(subjectId +"sid");
        if(disciplineList.size() > 0){
            flowl_discipline.setIsAllSelect(disciplineList.get(disciplineList.size() - 1).getIs_all().equals("1") ? 2 : 1);
        }

        for(int i = 0; i < disciplineList.size(); i++){
            GoodsDisciplineBean disciplineBean = disciplineList.get(i);

            TextView cb = (TextView)LayoutInflater
                    .from(mContext).inflate(R.layout.view_shop_check, null).findViewById(R.id.cb);
            cb.setId(Integer.valueOf(disciplineBean.getProperty_id()));
            cb.setText(disciplineBean.getProperty_name());

            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(disciplineBean.getIs_count() == 1){
                if(disciplineBean.getCount() > 0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }
                else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(disciplineBean.getCount_alert());
                }
            }
            else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }

            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_discipline.addView(cb);

        }
        if(goodsDetailBean != null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        if(selectGoodsChange != null)
            selectGoodsChange.selectChange("", selectStr, goodsDetailBean.getRealPrice(), getSelectDisJson(), getIsAddress(),getIsDelivery());

    }
    /**
     * 加载每一门学科的内容
     */
    private void addFirstDisicepLineView(){
        // Type 2 version, keyed by "first". It does not set the all-select mode; initViewData sets
        // it before calling.
        flowl_discipline.clearAllView();
        List<GoodsDisciplineBean> disciplineList = mDisciplineMap.get("first");

        for(int i = 0; i < disciplineList.size(); i++){
            GoodsDisciplineBean disciplineBean = disciplineList.get(i);

            TextView cb = (TextView)LayoutInflater
                    .from(mContext).inflate(R.layout.view_shop_check, null).findViewById(R.id.cb);
            cb.setId(Integer.valueOf(disciplineBean.getProperty_id()));
            cb.setText(disciplineBean.getProperty_name());

            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(disciplineBean.getIs_count() == 1){
                if(disciplineBean.getCount() > 0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }
                else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(disciplineBean.getCount_alert());
                }
            }
            else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }

            cb.setTag(R.id.good_select_view_id, flowLayoutBean);
            flowl_discipline.addView(cb);

        }
        if(goodsDetailBean != null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        if(selectGoodsChange != null)
            selectGoodsChange.selectChange("", selectStr, goodsDetailBean.getRealPrice(), getSelectDisJson(), getIsAddress(),getIsDelivery());

    }

    /**
     * Dismisses the window only when it is currently showing.
     */
    class ClosePopupCliclistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 选择变化
     *
     */
    public interface SelectGoodsChange{
        /**
         * Called on every pick and every row rebuild. The id is the raw row selection (empty on
         * reset), and price, disJson and both flags come from the getters above.
         */
        void selectChange(String id, String name, String price, String disJson, String isAddress, String is_delivery_price);

    }

}
