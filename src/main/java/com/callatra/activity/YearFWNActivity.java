/*
 * Shows the signed-in user's wrong answers, favourites or notes, chosen by the "type" intent
 * extra, as an expandable list with one group per exam year and one child per unit. init starts
 * ProgressBarAsyncTask, which shows a progress dialog, runs setData(false) off the UI thread to
 * rebuild sListDb from the DAO session, then binds a new adapter and toggles the empty-state image
 * in onPostExecute. Tapping a child opens YearQuestionListActivity with that unit's question ids.
 * A "YearQuestionClearn" event reruns setData(true), which rebuilds the list and rebinds the
 * adapter in the same call.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.SubjectFWNExpandableListAdapter;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.FavoritesBeanDao;
import com.callatra.bean.NotesBean;
import com.callatra.bean.NotesBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;

import java.util.ArrayList;
import java.util.List;

public class YearFWNActivity  extends BaseActivity{
    private ExpandableListView elv_subject;
    /**
     * Year groups backing the adapter. The click listener indexes into it, so it must stay the
     * same list the current adapter was built from; setData replaces it with a new list each time
     * it runs.
     */
    public ArrayList<oneTitleDb> sListDb;
    private ImageView              no_data;
    private SubjectFWNExpandableListAdapter mAdapter;
    /**
     * Copied from the intent in setContentView and read again by setData and the adapter to pick
     * the table and labels; only "error", "collect" and "note" produce data.
     */
    private String type;
    /**
     * Index of the group last expanded by the user, used to keep at most one group open; it starts
     * at 0, so group 0 is treated as the open one until another group expands.
     */
    private int            tempPosition=0;
    @Override
    public void setContentView() {
        // The extra must be present, because equals is called on it directly; a value other than
        // the three known ones leaves the default title.
        type=getIntent().getStringExtra("type");
        if(type.equals("error")){
            setTitle("我的错题");
        }else if(type.equals("collect")){
            setTitle("我的收藏");
        }else if(type.equals("note")){
            setTitle("我的笔记");
        }
        setContentView(R.layout.activity_subject_fwn);
    }

    @Override
    public void setListenerForWidget() {
        elv_subject.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Positions map straight onto sListDb and each group's chapters, because the
                // adapter was built from those same lists; only units with at least one record
                // exist as children, so no child has an empty id array.
                long[] list_questionid=sListDb.get(groupPosition).getChapters().get(childPosition).getList_questionid();
                Intent mIntent=new Intent(mContext,YearQuestionListActivity.class);
                mIntent.putExtra("list",list_questionid);
                mIntent.putExtra("year",sListDb.get(groupPosition).getYear());
                // Passes the raw "type" extra ("error", "collect" or "note") under the key
                // "title", so the receiving screen gets the list kind, not a display title.
                mIntent.putExtra("title",getIntent().getStringExtra("type"));
                mIntent.putExtra("unit",sListDb.get(groupPosition).getChapters().get(childPosition).getUnit());
                startActivity(mIntent);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the new activity is started.
                return false;
            }
        });
        elv_subject.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Collapsing the previously expanded group gives accordion behaviour. Example:
                // with group 0 open, expanding group 3 collapses 0 and stores 3; expanding 5 next
                // collapses 3. Re-expanding the stored group skips the collapse.
                if (tempPosition != groupPosition) {
                    elv_subject.collapseGroup(tempPosition);
                    tempPosition = groupPosition;
                }

            }
        });
    }

    @Override
    public void init() {
        elv_subject  = (ExpandableListView) findViewById(R.id.elv_subject);
        no_data= (ImageView) findViewById(R.id.no_data);
        // Views must be looked up before the task starts, since onPostExecute binds to elv_subject
        // and no_data. The 1000 argument is not read by doInBackground.
        new ProgressBarAsyncTask().execute(1000);
    }



    /**
     * Builds sListDb from the local database. When isRefush is false only the data is built, which
     * lets the background task call it without touching views; when true it also rebinds the
     * adapter and toggles visibility, so it must then run on the UI thread.
     */
    private void setData(boolean isRefush){
        sListDb=new ArrayList<oneTitleDb>();
        // Covers the 16 years from 2015 down to 2000, newest first, so groups appear in descending
        // year order; years outside that range are never shown.
        for(int i=2015;i>=2000;i--){
            oneTitleDb mInfo=new oneTitleDb();
            List<twoTitleDb> chapters = new ArrayList<twoTitleDb>();
            mInfo.setCate_name(i+"");
            mInfo.setYear(i+"");
            if(type.equals("error")){
                // The group total counts every wrong record of the year whatever its unit, so
                // records with a unit other than U1–U4 raise the total without producing a child
                // row.
                List<WrongBean> mWrongBean=ProjectApp.getDaoSession(mContext).getWrongBeanDao().queryBuilder().where( WrongBeanDao.Properties.Year.eq(i)).list();
                mInfo.setTotal(mWrongBean.size()+"");
                // Each of the four cases runs the same steps for units U1, U2, U3 and U4: query
                // that year and unit ordered by Year_num, copy the question ids into a long array
                // in that order, and add the child only if the query returned rows.
                for(int j=0;j<4;j++){
                    twoTitleDb twoinfo=new twoTitleDb();
                    switch (j) {
                        case 0:
                            List<WrongBean> twoWrongBean=ProjectApp.getDaoSession(mContext).getWrongBeanDao().queryBuilder().where( WrongBeanDao.Properties.Year.eq(i), WrongBeanDao.Properties.Unit.eq("U1")).orderAsc(WrongBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U1");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U1");
                            twoinfo.setTotal(twoWrongBean.size()+"");
                            // Example: if 2014 has three U1 records and two U3 records, the group
                            // total is "5" and only U1 (three ids) and U3 (two ids) become
                            // children; U2 and U4 are dropped.
                            if(twoWrongBean.size()>0){
                                long[] list_questionid=new long[twoWrongBean.size()];
                                for(int k=0;k<twoWrongBean.size();k++){
                                    list_questionid[k]=twoWrongBean.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 1:
                            List<WrongBean> twoWrongBean2=ProjectApp.getDaoSession(mContext).getWrongBeanDao().queryBuilder().where( WrongBeanDao.Properties.Year.eq(i), WrongBeanDao.Properties.Unit.eq("U2")).orderAsc(WrongBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U2");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U2");
                            twoinfo.setTotal(twoWrongBean2.size()+"");
                            if(twoWrongBean2.size()>0){
                                long[] list_questionid=new long[twoWrongBean2.size()];
                                for(int k=0;k<twoWrongBean2.size();k++){
                                    list_questionid[k]=twoWrongBean2.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 2:
                            List<WrongBean> twoWrongBean3=ProjectApp.getDaoSession(mContext).getWrongBeanDao().queryBuilder().where( WrongBeanDao.Properties.Year.eq(i), WrongBeanDao.Properties.Unit.eq("U3")).orderAsc(WrongBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U3");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U3");
                            twoinfo.setTotal(twoWrongBean3.size()+"");
                            if(twoWrongBean3.size()>0){
                                long[] list_questionid=new long[twoWrongBean3.size()];
                                for(int k=0;k<twoWrongBean3.size();k++){
                                    list_questionid[k]=twoWrongBean3.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 3:
                            List<WrongBean> twoWrongBean4=ProjectApp.getDaoSession(mContext).getWrongBeanDao().queryBuilder().where( WrongBeanDao.Properties.Year.eq(i), WrongBeanDao.Properties.Unit.eq("U4")).orderAsc(WrongBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U4");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U4");
                            twoinfo.setTotal(twoWrongBean4.size()+"");
                            if(twoWrongBean4.size()>0){
                                long[] list_questionid=new long[twoWrongBean4.size()];
                                for(int k=0;k<twoWrongBean4.size();k++){
                                    list_questionid[k]=twoWrongBean4.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                    }
                }
            }else if(type.equals("collect")){
                // Same structure as the wrong-answer branch, but it reads favourites through
                // FavoritesBeanDao, so the totals and id lists reflect saved questions.
                List<FavoritesBean> mFavoritesBean=ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().queryBuilder().where( FavoritesBeanDao.Properties.Year.eq(i)).list();
                mInfo.setTotal(mFavoritesBean.size()+"");
                for(int j=0;j<4;j++){
                    twoTitleDb twoinfo=new twoTitleDb();
                    switch (j) {
                        case 0:
                            List<FavoritesBean> twoFavoritesBean=ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().queryBuilder().where( FavoritesBeanDao.Properties.Year.eq(i), FavoritesBeanDao.Properties.Unit.eq("U1")).orderAsc(FavoritesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U1");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U1");
                            twoinfo.setTotal(twoFavoritesBean.size()+"");
                            if(twoFavoritesBean.size()>0){
                                long[] list_questionid=new long[twoFavoritesBean.size()];
                                for(int k=0;k<twoFavoritesBean.size();k++){
                                    list_questionid[k]=twoFavoritesBean.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 1:
                            List<FavoritesBean> twoFavoritesBean2=ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().queryBuilder().where( FavoritesBeanDao.Properties.Year.eq(i), FavoritesBeanDao.Properties.Unit.eq("U2")).orderAsc(FavoritesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U2");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U2");
                            twoinfo.setTotal(twoFavoritesBean2.size()+"");
                            if(twoFavoritesBean2.size()>0){
                                long[] list_questionid=new long[twoFavoritesBean2.size()];
                                for(int k=0;k<twoFavoritesBean2.size();k++){
                                    list_questionid[k]=twoFavoritesBean2.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 2:
                            List<FavoritesBean> twoFavoritesBean3=ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().queryBuilder().where( FavoritesBeanDao.Properties.Year.eq(i), FavoritesBeanDao.Properties.Unit.eq("U3")).orderAsc(FavoritesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U3");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U3");
                            twoinfo.setTotal(twoFavoritesBean3.size()+"");
                            if(twoFavoritesBean3.size()>0){
                                long[] list_questionid=new long[twoFavoritesBean3.size()];
                                for(int k=0;k<twoFavoritesBean3.size();k++){
                                    list_questionid[k]=twoFavoritesBean3.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 3:
                            List<FavoritesBean> twoFavoritesBean4=ProjectApp.getDaoSession(mContext).getFavoritesBeanDao().queryBuilder().where( FavoritesBeanDao.Properties.Year.eq(i), FavoritesBeanDao.Properties.Unit.eq("U4")).orderAsc(FavoritesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U4");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U4");
                            twoinfo.setTotal(twoFavoritesBean4.size()+"");
                            if(twoFavoritesBean4.size()>0){
                                long[] list_questionid=new long[twoFavoritesBean4.size()];
                                for(int k=0;k<twoFavoritesBean4.size();k++){
                                    list_questionid[k]=twoFavoritesBean4.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                    }
                }
            }else if(type.equals("note")){
                // Same structure again over NotesBeanDao; a question with notes appears once per
                // matching note row, because ids are copied one per record.
                List<NotesBean> mNotesBean=ProjectApp.getDaoSession(mContext).getNotesBeanDao().queryBuilder().where( NotesBeanDao.Properties.Year.eq(i)).list();
                mInfo.setTotal(mNotesBean.size()+"");
                for(int j=0;j<4;j++){
                    twoTitleDb twoinfo=new twoTitleDb();
                    switch (j) {
                        case 0:
                            List<NotesBean> twoNotesBean=ProjectApp.getDaoSession(mContext).getNotesBeanDao().queryBuilder().where( NotesBeanDao.Properties.Year.eq(i), NotesBeanDao.Properties.Unit.eq("U1")).orderAsc(NotesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U1");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U1");
                            twoinfo.setTotal(twoNotesBean.size()+"");
                            if(twoNotesBean.size()>0){
                                long[] list_questionid=new long[twoNotesBean.size()];
                                for(int k=0;k<twoNotesBean.size();k++){
                                    list_questionid[k]=twoNotesBean.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 1:
                            List<NotesBean> twoNotesBean2=ProjectApp.getDaoSession(mContext).getNotesBeanDao().queryBuilder().where( NotesBeanDao.Properties.Year.eq(i), NotesBeanDao.Properties.Unit.eq("U2")).orderAsc(NotesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U2");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U2");
                            twoinfo.setTotal(twoNotesBean2.size()+"");
                            if(twoNotesBean2.size()>0){
                                long[] list_questionid=new long[twoNotesBean2.size()];
                                for(int k=0;k<twoNotesBean2.size();k++){
                                    list_questionid[k]=twoNotesBean2.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 2:
                            List<NotesBean> twoNotesBean3=ProjectApp.getDaoSession(mContext).getNotesBeanDao().queryBuilder().where( NotesBeanDao.Properties.Year.eq(i), NotesBeanDao.Properties.Unit.eq("U3")).orderAsc(NotesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U3");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U3");
                            twoinfo.setTotal(twoNotesBean3.size()+"");
                            if(twoNotesBean3.size()>0){
                                long[] list_questionid=new long[twoNotesBean3.size()];
                                for(int k=0;k<twoNotesBean3.size();k++){
                                    list_questionid[k]=twoNotesBean3.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                        case 3:
                            List<NotesBean> twoNotesBean4=ProjectApp.getDaoSession(mContext).getNotesBeanDao().queryBuilder().where( NotesBeanDao.Properties.Year.eq(i), NotesBeanDao.Properties.Unit.eq("U4")).orderAsc(NotesBeanDao.Properties.Year_num).list();
                            twoinfo.setUnit("U4");
                            twoinfo.setYear(i+"");
                            twoinfo.setCate_name("U4");
                            twoinfo.setTotal(twoNotesBean4.size()+"");
                            if(twoNotesBean4.size()>0){
                                long[] list_questionid=new long[twoNotesBean4.size()];
                                for(int k=0;k<twoNotesBean4.size();k++){
                                    list_questionid[k]=twoNotesBean4.get(k).getQuestion_id();
                                }
                                twoinfo.setList_questionid(list_questionid);
                                chapters.add(twoinfo);
                            }
                            break;
                    }
                }
            }
            mInfo.setChapters(chapters);
            // Years with no records of the chosen kind are left out, so an empty database yields
            // an empty sListDb and the no-data image instead of sixteen empty groups.
            if(Integer.parseInt(mInfo.getTotal())>0){
                sListDb.add(mInfo);
            }
        }
        // Duplicates the binding done in onPostExecute so an event-driven reload updates the
        // screen without starting a new task or showing the progress dialog.
        if(isRefush){
            mAdapter = new SubjectFWNExpandableListAdapter(mContext, sListDb, type);
            elv_subject.setAdapter(mAdapter);
            // Zero groups hides the list and shows the no_data image; any group reverses that, so
            // the two views are always in opposite states after a rebind.
            if(sListDb.size()==0){
                elv_subject.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }else{
                elv_subject.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }
        }
    }




    //在后台加载数据的异步任务
    public class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String> {
        public ProgressBarAsyncTask() {
            super();
        }
        //线程执行之前执行一次,可以在这里执行初始化操作
        @Override
        protected void onPreExecute() {

            showProgressDialog("加载中...");
        }
        //执行在子线程,不能执行UI操作
        @Override
        protected String doInBackground(Integer... params) {
            // Passes false so the data build does no view work on the worker thread; binding is
            // left to onPostExecute.
            setData(false);
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        //线程执行完毕之后执行的方法,执行在UI线程
        @Override
        protected void onPostExecute(String result) {
            // A fresh adapter is created rather than notifying an old one, because setData has
            // replaced sListDb with a new list that any earlier adapter would not see.
            mAdapter = new SubjectFWNExpandableListAdapter(mContext, sListDb, type);
            elv_subject.setAdapter(mAdapter);
            if(sListDb.size()==0){
                elv_subject.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }else{
                elv_subject.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }
            // The dialog opened in onPreExecute is closed only here, after the list and empty
            // state are set.
            hideProgressDialog();
        }
    }


    @Override
    public void onEventMainThread(String str) {
        // Only this exact string triggers a rebuild; any other event string is ignored. The
        // rebuild runs synchronously with refresh on, so it repeats every DAO query on the calling
        // thread.
        if(str.equals("YearQuestionClearn")){
            setData(true);
        }
    }

}
