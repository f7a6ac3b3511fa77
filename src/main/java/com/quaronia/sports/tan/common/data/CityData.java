/*
 * Two-level region tree: result lists top-level ResultBean entries, and each holds its own
 * regionList of RegionListBean children. Both levels reuse CityBean's code and region name.
 */
package com.quaronia.sports.tan.common.data;

import com.quaronia.sports.Beans.CityBean;

import java.util.List;

/**
 * The region tree read from assets/city.json: provinces, each with its cities.
 */
public class CityData {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The constructor passes code and regionName through CityBean's setters, and there is no
     * no-argument constructor.
     */
    public static class ResultBean extends CityBean {
        /**
         * regionList stays null until it is set, so readers must allow for a region without a
         * child list.
         */
        private List<RegionListBean> regionList;

        public ResultBean(String code, String regionName) {
            setCode(code);
            setRegionName(regionName);
        }

        public List<RegionListBean> getRegionList() {
            return regionList;
        }

        public void setRegionList(List<RegionListBean> regionList) {
            this.regionList = regionList;
        }

        /**
         * The leaf level has only a code and name, with no further children.
         */
        public static class RegionListBean extends CityBean {
            public RegionListBean(String code, String regionName) {
                setCode(code);
                setRegionName(regionName);
            }
        }
    }
}
