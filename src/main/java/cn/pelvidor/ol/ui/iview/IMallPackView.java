/*
 * Lets mall logic set the page title, toggle the banner and set up the view pager.
 */
package cn.pelvidor.ol.ui.iview;

public interface IMallPackView {
    void setPageTitle(String title);

    void setBannerVisible(int visible);

    void initViewPager();
}
