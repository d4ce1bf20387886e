/*
 * Plain entity holding one cached video record: ids, title, URL, local file path, size counters, a
 * download state and a selection flag, all as nullable wrapper or string fields.
 * QuestionCacheVideoBeanDao builds instances with the fourteen-argument constructor when reading
 * rows and reads them back through the getters when binding statements, so the fields mirror that
 * table's columns one for one. Unlike QuestBean, it is not Serializable.
 */
package com.callatra.bean;

public class QuestionCacheVideoBean {

    /**
     * Primary key of the table; left null before an insert, it is filled in from the rowid
     * afterwards by the DAO.
     */
    private Long media_id ;

    private String title_content;
    private String subject_id;
    private String media_url;
    private String s_num;
    private String deadline_time;


    private String local_address; //下载后的本地地址
    /**
     * Sizes are kept as nullable Long, so an unset size reads as null rather than 0.
     */
    private Long download_size;  //下载大小
    private Long media_pian_size;
    private Long  media_toal_size; //总大小
    private String download_state;
    private String service_id; //服务订单ID
    private String goods_id;   //商品 id

    /**
     * Although the note speaks of 0 and 1, this is a Boolean; the DAO stores true as 1 and false
     * as 0, and a null stays NULL in the column.
     */
    private Boolean is_select; // 0 未被选中 1选中

    /**
     * Leaves every field null.
     */
    public QuestionCacheVideoBean() {
    }

    public QuestionCacheVideoBean(Long media_id) {
        this.media_id = media_id;
    }

    /**
     * Parameter order must match the column order that QuestionCacheVideoBeanDao.readEntity
     * passes, MEDIA_ID first and IS_SELECT last; since neighbours often share a type, such as the
     * three Long sizes, a swap would still compile and silently mix up values.
     */
    public QuestionCacheVideoBean(Long media_id, String title_content, String subject_id,
            String media_url, String s_num, String deadline_time, String local_address,
            Long download_size, Long media_pian_size, Long media_toal_size,
            String download_state, String service_id, String goods_id, Boolean is_select) {
        this.media_id = media_id;
        this.title_content = title_content;
        this.subject_id = subject_id;
        this.media_url = media_url;
        this.s_num = s_num;
        this.deadline_time = deadline_time;
        this.local_address = local_address;
        this.download_size = download_size;
        this.media_pian_size = media_pian_size;
        this.media_toal_size = media_toal_size;
        this.download_state = download_state;
        this.service_id = service_id;
        this.goods_id = goods_id;
        this.is_select = is_select;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public String getTitle_content() {
        return title_content;
    }

    public void setTitle_content(String title_content) {
        this.title_content = title_content;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getS_num() {
        return s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    public String getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(String deadline_time) {
        this.deadline_time = deadline_time;
    }

    public String getLocal_address() {
        return local_address;
    }

    public void setLocal_address(String local_address) {
        this.local_address = local_address;
    }

    public Long getDownload_size() {
        return download_size;
    }

    public void setDownload_size(Long download_size) {
        this.download_size = download_size;
    }

    public Long getMedia_pian_size() {
        return media_pian_size;
    }

    public void setMedia_pian_size(Long media_pian_size) {
        this.media_pian_size = media_pian_size;
    }

    public Long getMedia_toal_size() {
        return media_toal_size;
    }

    public void setMedia_toal_size(Long media_toal_size) {
        this.media_toal_size = media_toal_size;
    }

    public String getDownload_state() {
        return download_state;
    }

    public void setDownload_state(String download_state) {
        this.download_state = download_state;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public Boolean getIs_select() {
        return is_select;
    }

    public void setIs_select(Boolean is_select) {
        this.is_select = is_select;
    }
}
