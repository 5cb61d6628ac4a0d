/*
 * Specialises ResultBean for responses whose result is a list of T.
 */
package com.dx168.dxmob.bean;

import java.util.List;

public class ResultListBean<T> extends ResultBean<List<T>> {

}
