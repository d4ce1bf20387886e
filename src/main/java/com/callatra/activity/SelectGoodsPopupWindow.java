/*
 * Full-screen popup that lets the user pick a purchase option in up to three cascading tiers: a
 * material (book), a subject under it, and one or more disciplines under that subject. Choosing a
 * book rebuilds the subject row from mSubjectMap, and choosing a subject rebuilds the discipline
 * row from mDisciplineMap. Each discipline change recomputes the price and the summary text. Every
 * discipline rebuild or selection change is reported through SelectGoodsChange with the selected
 * ids, summary, price, a JSON array of the chosen entries and address/delivery flags. The book
 * tier is shown only when is_show_type is "1"; otherwise the first book's cateid keys the
 * subjects.
 */
package com.callatra.activity;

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
import com.callatra.bean.GoodsDetailBean;
import com.callatra.bean.GoodsDetailBooksBean;
import com.callatra.bean.GoodsDisciplineBean;
import com.callatra.bean.GoodsSubjectBean;
import com.callatra.live.base.util.log.LogUtil;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DisplayImageOptionsHelper;
import com.callatra.widget.FlowLayout;
import com.callatra.widget.FlowLayoutBean;
import com.callatra.widget.FlowLayoutStatus;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SelectGoodsPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Holds this window so the close listener can dismiss it.
     */
    private PopupWindow popupWindow;
    private GoodsDetailBean goodsDetailBean;
    private  ImageView iv_shop_image;
    private  TextView tv_title;
    private  TextView tv_price;
    private  TextView tv_slected;
    private  TextView tv_books_text;
    private  FlowLayout flowl_books;
    private  FlowLayout flowl_subject;
    private  FlowLayout flowl_discipline;
    private  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private  List<GoodsDetailBooksBean> mBookList;
    /**
     * Subject lists keyed by a book's cateid.
     */
    private  Map<String,List<GoodsSubjectBean>> mSubjectMap;
    /**
     * Discipline lists keyed by subject id + "sid" + book id: subject "12" under book "5" gives
     * "12sid5". With the book tier hidden the book part is empty, giving "12sid".
     */
    private  Map<String,List<GoodsDisciplineBean>> mDisciplineMap;
    /**
     * Two fixed decimals for summed prices, so 12.5 + 30 is shown as "42.50".
     */
    private  DecimalFormat format = new DecimalFormat("#0.00");
    private SelectGoodsChange selectGoodsChange;
    /**
     * Prompt shown in tv_slected whenever no discipline is selected.
     */
    private final String selectStr = "选择科目及学科";
    private View.OnClickListener onClick;
    /**
     * Stores the data and wires the views; initViewData runs only after every field is assigned
     * and every view is found, because it reads both. The caller still has to show the window.
     */
    public SelectGoodsPopupWindow(Context context, GoodsDetailBean gooddetail, List<GoodsDetailBooksBean> booklist, Map<String, List<GoodsSubjectBean>> subject, Map<String, List<GoodsDisciplineBean>> discipmap, SelectGoodsChange changebean,View.OnClickListener click) {

        this.popupWindow = this;
        this.mContext = context;
        this.goodsDetailBean = gooddetail;
        this.mBookList = booklist;
        this.mSubjectMap = subject;
        this.mDisciplineMap = discipmap;
        this.selectGoodsChange = changebean;
        this.onClick = click;

        lp.setMargins(CommonUtil.dip2px(mContext,18),0,0,0);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_goods, null);
        iv_shop_image = view.findViewById(R.id.iv_shop_image);
        tv_title = view.findViewById(R.id.tv_title);
        tv_price = view.findViewById(R.id.tv_price);
        tv_slected = view.findViewById(R.id.tv_slected);

        tv_books_text = view.findViewById(R.id.tv_books_text);
        flowl_books = view.findViewById(R.id.flowl_books);
        flowl_subject = view.findViewById(R.id.flowl_subject);
        flowl_discipline = view.findViewById(R.id.flowl_discipline);
        // Both the outer area and the close icon dismiss the popup.
        view.findViewById(R.id.ll_close).setOnClickListener(new ClosePopupCliclistener());
        view.findViewById(R.id.iv_close_popup).setOnClickListener(new ClosePopupCliclistener());
        // The buy button only forwards to the caller's listener; with a null listener taps do
        // nothing.
        view.findViewById(R.id.btn_buy2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick != null)
                    onClick.onClick(v);
            }
        });
        initViewData();
        this.setContentView(view);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        // Alpha 0xa0 black dims the screen behind the panel, since the window fills the whole
        // parent.
        this.setBackgroundDrawable(dw);
    }
    /**
     * Fills the header, the price and the three rows, and installs the selection listeners in
     * cascade order. Any exception is caught and logged, leaving the rest of the setup undone;
     * examples are an empty book list at get(0), a missing map key or a non-numeric id. Nothing is
     * built when goodsDetailBean is null.
     */
    private void initViewData(){

        try{
            if(goodsDetailBean!=null){
                ImageLoader.getInstance().displayImage(goodsDetailBean.getThumb_url(), iv_shop_image, DisplayImageOptionsHelper.getNullDisplayImageOptions());
                tv_title.setText(goodsDetailBean.getTitle());
                setPrice(goodsDetailBean.getRealPrice());
                tv_slected.setText(selectStr);

                // The book tier appears only for is_show_type "1". Its radio-mode listener
                // rebuilds the subjects for the picked book and ignores an empty result.
                if(goodsDetailBean.getIs_show_type().equals("1")){
                    tv_books_text.setVisibility(View.VISIBLE);
                    flowl_books.setVisibility(View.VISIBLE);
                    flowl_books.setIsAllSelect(1);
                    flowl_books.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                        @Override
                        public void selectStr(String result) {
                            if(!TextUtils.isEmpty(result))
                                addSubjectView(result);
                        }
                    });
                    // Links the subject row to the book row as its parent; the callback shows a
                    // toast asking to choose a material first.
                    flowl_subject.setParentFlowLayout(flowl_books, new FlowLayout.ParentLayoutSelect() {
                        @Override
                        public void selectPranet() {
                            Toast.makeText(mContext,"请先选择材料!",Toast.LENGTH_SHORT).show();
                        }
                    });
                    addBookView();
                }else{
                    tv_books_text.setVisibility(View.GONE);
                    flowl_books.setVisibility(View.GONE);
                }

                // The initial rows use the first book even when the book tier is hidden, so
                // mBookList must hold at least one entry.
                String bookid = mBookList.get(0).getCateid();
                flowl_subject.setIsAllSelect(1);
                // Radio-mode subjects; a non-empty pick rebuilds the disciplines.
                flowl_subject.setIsRadioSelect(true, new FlowLayout.SelectChange() {
                    @Override
                    public void selectStr(String result) {
                        if(!TextUtils.isEmpty(result))
                            addDisicepLineView(result);
                    }
                });
                addSubjectView(bookid);

                // Starts the disciplines on the first subject of the first book.
                String subjectId = mSubjectMap.get(bookid).get(0).getSid();
                addDisicepLineView(subjectId);
                // The discipline row gets mode 2 when is_all is "1", else mode 1, and is not in
                // radio mode, so several entries can be chosen.
                flowl_discipline.setIsAllSelect(goodsDetailBean.getIs_all().equals("1")?2:1);
                flowl_discipline.setIsRadioSelect(false, new FlowLayout.SelectChange() {
                    @Override
                    public void selectStr(String result) {
                        // With nothing selected, this restores the base price and the prompt.
                        // Otherwise it shows the summed discipline price and a summary joined by
                        // "·", such as book · subject · A/B, with the book part only when books
                        // are shown.
                        String price = getDisPrice();
                        String sele = "";
                        if(TextUtils.isEmpty(result)){
                            price = goodsDetailBean.getRealPrice();
                            sele= selectStr;
                        }else{
                            price = getDisPrice();
                            if(goodsDetailBean.getIs_show_type().equals("1")){
                                sele = "已选择:" + getSlectBook() + "·" + getSelectSubjectName() + "·" + getDisName();
                            }else{
                                sele = "已选择:"+getSelectSubjectName() + "·" + getDisName();
                            }
                        }
                        setPrice(price);
                        tv_slected.setText(sele);

                        // Passes the raw selection string (comma-separated ids or "all") with the
                        // derived values to the caller.
                        if(selectGoodsChange!=null)selectGoodsChange.selectChange(result,sele,price,getSelectDisJson(),getIsAddress(),getIsDelivery());

                    }
                });

                //设置父布局（提交之前验证父布局是否选择）
                flowl_discipline.setParentFlowLayout(flowl_subject, new FlowLayout.ParentLayoutSelect() {
                    @Override
                    public void selectPranet() {
                        Toast.makeText(mContext,"请先选择科目!",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            LogUtil.e("com.example.psygarden","== SelectGoodsPopupWindow initViewData() 数据异常   == "+e.getMessage());
        }


    }
    /**
     * Renders a grey label, then ￥, then the stripped price as HTML.
     */
    private void setPrice(String text){
        tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>￥"+getPrice(text)));
    }
    /**
     * Removes the currency sign so setPrice does not print it twice. " ￥12.50 " trims to "￥12.50"
     * and, with the sign first, becomes "12.50"; "12￥" becomes "12". Empty or null input yields
     * "".
     */
    private String getPrice(String price){
        String price1 = "";
        if(TextUtils.isEmpty(price))return price1;
        price1 = price.trim();
        if(price1.contains("￥") && price1.indexOf("￥") == 0){
            price1=price1.substring(price1.indexOf("￥")+1);
        }else{
            price1=price1.replace("￥","");
        }
        return price1;
    }
    /**
     * Adds one chip per book, its view id the numeric cateid so a selection can be matched back to
     * cateid. Entries with is_count 1 and a count of 0 or less are grayed and carry no_content;
     * all others are selectable. Integer.valueOf throws on a non-numeric cateid.
     */
    private   void addBookView(){
        for(int i = 0;i<mBookList.size();i++){
            GoodsDetailBooksBean book = mBookList.get(i);
            View v_book =  LayoutInflater.from(mContext).inflate(R.layout.view_check,null);
            TextView cb = v_book.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(book.getCateid()));
            cb.setText(book.getCatename());
            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(book.getIs_count() == 1){
                if(book.getCount()>0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(book.getNo_content());
                }
            }else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }
            // The FlowLayoutBean with the chip's status travels on the view under this tag key.
            cb.setTag(R.id.good_select_view_id,flowLayoutBean);
            flowl_books.addView(cb);
        }
    }
    /**
     * Clears and refills the subject row from mSubjectMap[bookid], using the same id and status
     * rules as the books. A missing key leaves subject null and throws at size().
     */
    private   void addSubjectView(String bookid){
        flowl_subject.clearAllView();
        List<GoodsSubjectBean> subject = mSubjectMap.get(bookid);
        for(int i = 0;i<subject.size();i++){
            GoodsSubjectBean subjectBean = subject.get(i);
            View v_subject =  LayoutInflater.from(mContext).inflate(R.layout.view_check,null);
            TextView  cb = v_subject.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(subjectBean.getSid()));
            cb.setText(subjectBean.getSname());
            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(subjectBean.getIs_count() == 1){
                if(subjectBean.getCount()>0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(subjectBean.getNo_content());
                }
            }else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }
            cb.setTag(R.id.good_select_view_id,flowLayoutBean);
            flowl_subject.addView(cb);
        }


        // With books shown, a book change also resets the disciplines to the first subject's list,
        // so that row does not keep the previous book's entries.
        if(goodsDetailBean.getIs_show_type().equals("1")){

            String subjectId = mSubjectMap.get(bookid).get(0).getSid();
            addDisicepLineView(subjectId);
        }
    }
    /**
     * Rebuilds the discipline row for subjectId under the current book id. It then resets the
     * price and prompt and notifies the caller with an empty id string, because any earlier
     * discipline choice is gone.
     */
    private   void addDisicepLineView(String subjectId){
        flowl_discipline.clearAllView();
        // The key is built as subjectId + "sid" + getBookId(), matching how mDisciplineMap is
        // keyed.
        List<GoodsDisciplineBean> discipline = mDisciplineMap.get(subjectId+"sid"+getBookId());
        for(int i = 0;i<discipline.size();i++){
            GoodsDisciplineBean disciplineBean = discipline.get(i);
            View v_discipline =  LayoutInflater.from(mContext).inflate(R.layout.view_check,null);
            TextView cb = v_discipline.findViewById(R.id.cb);
            cb.setId(Integer.valueOf(disciplineBean.getCid()));
            cb.setText(disciplineBean.getCname());
            FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
            flowLayoutBean.setId(cb.getId());
            if(disciplineBean.getIs_count() == 1){
                if(disciplineBean.getCount()>0){
                    flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
                }else{
                    flowLayoutBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
                    flowLayoutBean.setContent(disciplineBean.getNo_content());
                }
            }else{
                flowLayoutBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
            }

            cb.setTag(R.id.good_select_view_id,flowLayoutBean);
            flowl_discipline.addView(cb);
        }
        if(goodsDetailBean!=null){
            setPrice(goodsDetailBean.getRealPrice());
            tv_slected.setText(selectStr);
        }
        if(selectGoodsChange!=null)selectGoodsChange.selectChange("",selectStr,goodsDetailBean.getRealPrice(),getSelectDisJson(),getIsAddress(),getIsDelivery());
    }
    /**
     * Maps the selected book id back to its catename; returns "" when nothing is selected or no
     * cateid matches.
     */
    private String getSlectBook(){
        String bookResult = flowl_books.getSelect();
        if(!TextUtils.isEmpty(bookResult)){
            String content = "";
            for (GoodsDetailBooksBean bookBean:mBookList){
                if(bookBean.getCateid().equals(bookResult)){
                    content = bookBean.getCatename();
                    break;
                }
            }
            return content;
        }
        return "";
    }
    //获取已选择的科目
    private String getSelectSubjectName(){

        // The subject map key must match the one used to build the row: the selected book when
        // books are shown, else the first book.
        String bookResult = goodsDetailBean.getIs_show_type().equals("1")?flowl_books.getSelect():mBookList.get(0).getCateid();
        String subjectResult = flowl_subject.getSelect();
        String subjectName = "";

        if(TextUtils.isEmpty(subjectResult))return subjectName;
        List<GoodsSubjectBean> subjectList = mSubjectMap.get(bookResult);
        if(subjectList!=null && subjectList.size()>0){
            for (GoodsSubjectBean subjectBean:subjectList){
                if(subjectBean.getSid().equals(subjectResult)){
                    subjectName = subjectBean.getSname();
                    break;
                }
            }
        }
        return subjectName;
    }
    //接口 选中
    public interface SelectGoodsChange{
        /**
         * discIds is "" after a rebuild and otherwise the discipline row's selection. price is the
         * goods' real price or the two-decimal discipline sum. goodsJson is a JSON array string,
         * "[]" when nothing is chosen.
         */
        void selectChange(String discIds,String name,String price,String goodsJson,String isAddress,String isDelivery);
    }
    /**
     * Builds a JSON array of the selected disciplines' getJson values. For "all" only the last
     * list entry's value is used; otherwise each entry whose cid appears in the comma list is
     * added, in list order. Returns "[]" with no selection or no list for the key.
     */
    private String getSelectDisJson(){

        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult))return new JSONArray().toString();
        JSONArray jsonArray = new JSONArray();
        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult+"sid"+getBookId());
        if(disList!=null && disList.size()>0){
            if(disResult.equals("all")){
                jsonArray.put(disList.get(disList.size()-1).getJson());
            }else{
                String disArray[] = disResult.split(",");
                for (GoodsDisciplineBean disBean:disList){
                    for (String discId:disArray){
                        if(discId.equals(disBean.getCid()))jsonArray.put(disBean.getJson());
                    }
                }
            }
        }
        return jsonArray.toString();
    }
    /**
     * Returns the book part of the discipline key. It is "" when the book tier is hidden.
     * Otherwise it is the selected cateid if that is in mBookList (else ""), or the first book's
     * cateid when nothing is selected.
     */
    public String getBookId(){
        if(goodsDetailBean.getIs_show_type().equals("1")){
            String bookResult = flowl_books.getSelect();

            if(!TextUtils.isEmpty(bookResult)){
                String bookId = "";
                for (GoodsDetailBooksBean bookBean:mBookList){
                    if(bookBean.getCateid().equals(bookResult)){
                        bookId = bookBean.getCateid();
                        break;
                    }
                }
                return bookId;
            }else{
                if(mBookList!=null && mBookList.size()>0){
                    return mBookList.get(0).getCateid();
                }else{
                    return "";
                }
            }
        }else{
            return "";
        }
    }

    /**
     * Returns "1" as soon as any selected discipline has is_address "1", else "0". For "all" the
     * last entry's value is returned as is.
     */
    private String getIsAddress(){

        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult))return "0";
        String reult = "0";
        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult+"sid"+getBookId());
        if(disList!=null && disList.size()>0){
            if(disResult.equals("all")){
               reult = disList.get(disList.size()-1).getIs_address();
            }else{
                String disArray[] = disResult.split(",");
                for (GoodsDisciplineBean disBean:disList){
                    for (String discId:disArray){
                        if(discId.equals(disBean.getCid())){
                            if(disBean.getIs_address().equals("1")) {
                                return disBean.getIs_address();
                            }
                        }
                    }
                }
            }
        }
        return reult;
    }
    /**
     * Same rule as getIsAddress, applied to is_delivery.
     */
    private String getIsDelivery(){

        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        String reult = "0";
        if(TextUtils.isEmpty(disResult))return reult;
        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult+"sid"+getBookId());
        if(disList!=null && disList.size()>0){
            if(disResult.equals("all")){
                reult = disList.get(disList.size()-1).getIs_delivery();
            }else{
                String disArray[] = disResult.split(",");
                for (GoodsDisciplineBean disBean:disList){
                    for (String discId:disArray){
                        if(discId.equals(disBean.getCid())){
                            if(disBean.getIs_delivery().equals("1")) {
                                return disBean.getIs_delivery();
                            }
                        }
                    }
                }
            }
        }
        return reult;
    }
    /**
     * Joins the names with "/" in list order. Cids 3 and 7 named A and B build "/A/B", and the
     * leading slash is then cut to give "A/B".
     */
    private String getDisName(){

        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        String reult = "";
        if(TextUtils.isEmpty(disResult))return reult;
        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult+"sid"+getBookId());
        if(disList!=null && disList.size()>0){
            if(disResult.equals("all")){
                reult = disList.get(disList.size()-1).getCname();
            }else{
                String disArray[] = disResult.split(",");
                for (GoodsDisciplineBean disBean:disList){
                    for (String discId:disArray){
                        if(discId.equals(disBean.getCid()))reult+="/"+(disBean.getCname());
                    }
                }
            }
        }
        if(!TextUtils.isEmpty(reult))reult = reult.substring(1);
        return reult;
    }

    /**
     * Sums the real prices of the selected entries, or takes the last entry's price for "all",
     * formatted as "#0.00". Returns "0.0" unformatted when nothing is selected.
     */
    private String getDisPrice(){

        String subjectResult = flowl_subject.getSelect();
        String disResult = flowl_discipline.getSelect();
        if(TextUtils.isEmpty(disResult))return "0.0";
        double reult = 0.0;
        List<GoodsDisciplineBean> disList = mDisciplineMap.get(subjectResult+"sid"+getBookId());
        if(disList!=null && disList.size()>0){
            if(disResult.equals("all")){
                reult = disList.get(disList.size()-1).getRealPrice();
            }else{
                String disArray[] = disResult.split(",");
                for (GoodsDisciplineBean disBean:disList){
                    for (String discId:disArray){
                        if(discId.equals(disBean.getCid()))reult+=(disBean.getRealPrice());
                    }
                }
            }
        }
        return format.format(reult);
    }

    /**
     * Shared by both close controls; dismisses the window only while it is showing.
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
