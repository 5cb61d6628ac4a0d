/*
 * Serializable holder for slide data. It has a code, a list of Datas (which declares no fields)
 * and a list of Vos, each carrying an image URL, a title, a jump URL and a jump type.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;
import java.util.List;

public class SlideImges implements Serializable{

    public int code;
    public List<Datas> data;

    public List<Vos> vos;

    public class Datas {

    }

    /**
     * A non-static inner class, so each instance holds its enclosing SlideImges. Java
     * serialization of a Vos also writes that enclosing object.
     */
    public class Vos implements Serializable{
        public int id;
        public String jumpUrl;
        public String title;
        public String imageUrl;
        public int jumpType;

    }


}
