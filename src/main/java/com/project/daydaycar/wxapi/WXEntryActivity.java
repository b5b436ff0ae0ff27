package com.project.daydaycar.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Inherits all behaviour from the sharing library's callback activity and adds nothing.
 */
public class WXEntryActivity extends WXCallbackActivity{
}
