package com.callatra.activity;

/**
 * 报考信息：the registration pickers (RegisterSelectOne/Three/FourActivity) name this screen in
 * the results they hand back. It is the form of PersonalInfoEditActivity, which opens them.
 */
public class RegisterInfoActivity extends PersonalInfoEditActivity {
}
