/*
 * Paged list of ProductCenter items with a page total and a count; ResultData.product_center holds
 * it.
 */
package com.seltarel.ecard.model;

import java.util.List;

public class Product_Center{

    public int totalPage;

    public List <ProductCenter> list;

    public String count;

}
