/*
 * Holds a three-level region tree plus an int version. Data is reached top-down: getAddress gives
 * AddressBean items, each of their getSubAreaList calls gives SubAreaListBeanX items, and each of
 * those gives SubAreaListBean leaves that carry only a name. Every node type implements
 * Serializable, and the lists are ArrayList of Serializable nodes with String names, so the whole
 * tree can go through Java serialization. Getters return the stored lists themselves, so a caller
 * that edits a returned list changes the tree held here.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/** 城市列表 一级：省 二级：省下面的市 三级：市下面的区县
 *
 */
public class AreaAddressPOJO implements Serializable {

    /**
     * Null until setAddress is called, because no empty list is created by default, so callers
     * must check for null before iterating.
     */
    private ArrayList<AddressBean> address;
    /**
     * A primitive int that reads as 0 when never set; nothing in this class compares or updates
     * it.
     */
    private int version;

    public ArrayList<AddressBean> getAddress() {
        return address;
    }

    public int getVersion() {
        return version;
    }

    public void setAddress(ArrayList<AddressBean> address) {
        this.address = address;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class AddressBean implements Serializable{
        private String areaName;
        private ArrayList<SubAreaListBeanX> subAreaList;

        public String getAreaName() {
            return areaName;
        }

        public ArrayList<SubAreaListBeanX> getSubAreaList() {
            return subAreaList;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setSubAreaList(ArrayList<SubAreaListBeanX> subAreaList) {
            this.subAreaList = subAreaList;
        }

        /**
         * The middle level of the tree. It has the same field names as AddressBean, but its list
         * holds leaf nodes instead of more middle nodes.
         */
        public static class SubAreaListBeanX implements Serializable{
            private String areaName;
            private ArrayList<SubAreaListBean> subAreaList;

            public String getAreaName() {
                return areaName;
            }

            public ArrayList<SubAreaListBean> getSubAreaList() {
                return subAreaList;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setSubAreaList(ArrayList<SubAreaListBean> subAreaList) {
                this.subAreaList = subAreaList;
            }

            /**
             * The leaf level. It has a name and no child list, so the tree always ends at the
             * third level.
             */
            public static class SubAreaListBean implements Serializable{
                private String areaName;

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }
            }
        }
    }


}
