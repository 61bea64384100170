package com.ixnelin.ixinghui.enterprisemode.bean;

import java.io.Serializable;

/**
 * 进入课程详情需要的值
 */
public class IntentBean implements Serializable {
    /**
     * Serializable, so the whole bean can be passed as one Intent extra.
     */
    public int  learningCount;//学习人数
    public   int  overCount;//已完成
    public int companyUserCount;//总人数
    public int studyIngCount;//学习中
    public int type; //用于展示  1只在学习的进度 2 只在公司的进度 3  总之

    public int lessonId;

    public String imgUrl;
}
