package com.velmerio.income.model;

/** One task row of CategoryAdapter: its number and its status, COMPLETE or PENDING. */
public class CategoryItem {
    private final String categoryId, status;

    public CategoryItem(String categoryId, String status) {
        this.categoryId = categoryId;
        this.status = status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getStatus() {
        return status;
    }
}
