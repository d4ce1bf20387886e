/*
 * An event carrying an exam id and an int collect flag, both 0 until set, along with a message
 * passed to the EventBasicBean constructor.
 */
package com.callatra.bean;

public class ExamInfomationCollectChange extends EventBasicBean {

    private long examId;
    private int isCollect;

    public ExamInfomationCollectChange(String message) {
        super(message);
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
