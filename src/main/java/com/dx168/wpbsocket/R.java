package com.dx168.wpbsocket;

public final class R {
    public static final class anim {
        public static final int notice_hide = 0x7f050013;
        public static final int notice_show = 0x7f050014;
    }
    public static final class attr {
        /** <p>One of the following three values must be specified, to
<code>horizontal</code> or
<code>vertical</code>.</p>
<p>May be an integer value, such as "<code>1</code>".</p>
         */
        public static final int layoutManager = 0x7f0100d9;
        /** <p>Will reverse item traversal and scroll order for
<code>LinearLayoutManager</code> and <code>GridLayoutManager</code>.
This behavior mimics the same attribute on those LayoutManagers.</p>
<p>May be a boolean value, such as "<code>true</code>" or
<code>false</code>.</p>
         */
        public static final int reverseLayout = 0x7f0100db;
        /** <p>May be an integer value, such as "<code>1</code>".</p>
<p>May be an integer value, such as "<code>100</code>".</p>
         */
        public static final int spanCount = 0x7f0100da;
        /** <p>When writing your own <code>LayoutManager</code>, use this to specify whether your <code>LayoutManager</code>
should start from the end of list. This behavior mimics the same attribute on
<code>ListView</code>.</p>
<p>May be a boolean value, such as "<code>true</code>" or
<code>false</code>.</p>
         */
        public static final int stackFromEnd = 0x7f0100dc;
    }
    public static final class dimen {
        /** <p>The maximum number of pixels that the content is allow to be
bucket so that child items can be moved.</p>
         */
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08006b;
    }
    public static final class drawable {
        public static final int line_divider = 0x7f02010b;
        public static final int notice_bottom = 0x7f020115;
        public static final int notice_btn_close = 0x7f020116;
    }
    public static final class id {
        /**  通知的关闭按钮 
         */
        public static final int btn_notice_close = 0x7f0d02fd;
        /**  通知的内容容器 
         */
        public static final int fl_notice_container = 0x7f0d02fb;
        /** <p>This is a special view ID that allows elevation of items so that their draging
look best.</p>
         */
        public static final int item_touch_helper_previous_elevation = 0x7f0d000a;
        /**  通知的圆形底部 
         */
        public static final int iv_notice_bottom_bg = 0x7f0d02fc;
        public static final int top = 0x7f0d0010;
    }
    public static final class layout {
        /**  系统通知 
         */
        public static final int view_notice = 0x7f0400a5;
    }
    public static final class string {
        public static final int app_name = 0x7f0600f4;
    }
    public static final class style {
        /**  应用程序内部通知的动画 
         */
        public static final int NoticeAnim = 0x7f0900cc;
    }
    public static final class styleable {
        /** Attributes that can be used with a RecyclerView.
<p>Includes the following attributes:</p>
<table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #RecyclerView_android_orientation com.dx168.wpbsocket:android_orientation}</code></td><td> This may be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
 or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".</td></tr>
  <tr><td><code>{@link #RecyclerView_layoutManager com.dx168.wpbsocket:layoutManager}</code></td><td> One of the following three values must be specified, to
<code>horizontal</code> or
<code>vertical</code>.</td></tr>
  <tr><td><code>{@link #RecyclerView_reverseLayout com.dx168.wpbsocket:reverseLayout}</code></td><td> Will reverse item traversal and scroll order for
<code>LinearLayoutManager</code> and <code>GridLayoutManager</code>.</td></tr>
  <tr><td><code>{@link #RecyclerView_spanCount com.dx168.wpbsocket:spanCount}</code></td><td></td></tr>
  <tr><td><code>{@link #RecyclerView_stackFromEnd com.dx168.wpbsocket:stackFromEnd}</code></td><td> When writing your own <code>LayoutManager</code>, use this to specify whether your <code>LayoutManager</code>
should start from the end of list.</td></tr>
</table>
@see #RecyclerView_android_orientation
@see #RecyclerView_layoutManager
@see #RecyclerView_reverseLayout
@see #RecyclerView_spanCount
@see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f0100d9, 0x7f0100da, 0x7f0100db,
            0x7f0100dc
        };
        /**
<p>This symbol is the offset where the {@link android.R.attr#orientation}
attribute's value can be found in the {@link #RecyclerView} array.


<p>Relevant Attributes:</p>
<ul>
  <li> This may be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
 or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".</li>
</ul>

@attr name android:orientation

         */
        public static final int RecyclerView_android_orientation = 0;
        /**
          <p>One of the following three values must be specified, to
<code>horizontal</code> or
<code>vertical</code>.</p>
<p>May be an integer value, such as "<code>1</code>".</p>
<p>This is a private symbol.</p>

<p>This symbol is the offset where the {@link com.dx168.wpbsocket.R.attr#layoutManager}
attribute's value can be found in the {@link #RecyclerView} array.


         */
        public static final int RecyclerView_layoutManager = 1;
        /**
          <p>Will reverse item traversal and scroll order for
<code>LinearLayoutManager</code> and <code>GridLayoutManager</code>.
This behavior mimics the same attribute on those LayoutManagers.</p>
<p>May be a boolean value, such as "<code>true</code>" or
<code>false</code>.</p>
<p>This is a private symbol.</p>

<p>This symbol is the offset where the {@link com.dx168.wpbsocket.R.attr#reverseLayout}
attribute's value can be found in the {@link #RecyclerView} array.


         */
        public static final int RecyclerView_reverseLayout = 3;
        /**
<p>May be an integer value, such as "<code>1</code>".</p>
<p>May be an integer value, such as "<code>100</code>".</p>
<p>This is a private symbol.</p>

<p>This symbol is the offset where the {@link com.dx168.wpbsocket.R.attr#spanCount}
attribute's value can be found in the {@link #RecyclerView} array.

<p>May be an integer value, such as "<code>1</code>".</p>

         */
        public static final int RecyclerView_spanCount = 2;
        /**
          <p>When writing your own <code>LayoutManager</code>, use this to specify whether your <code>LayoutManager</code>
should start from the end of list. This behavior mimics the same attribute on
<code>ListView</code>.</p>
<p>May be a boolean value, such as "<code>true</code>" or
<code>false</code>.</p>
<p>This is a private symbol.</p>

<p>This symbol is the offset where the {@link com.dx168.wpbsocket.R.attr#stackFromEnd}
attribute's value can be found in the {@link #RecyclerView} array.


         */
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
