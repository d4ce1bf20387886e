/*
 * A plain holder pairing a paper id with a participant total, both kept as strings.
 */
package com.callatra.bean;

public class JoinExamPersonNum {

    public String paper_id;//试卷id

    public String total;//参加模拟考试人数

}
