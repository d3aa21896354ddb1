package cn.pelvidor.ol.entities;

import java.util.List;

/**
 * 简介：星球信件详情 / 评论 (评论的 comments 为下一级回复)
 */
public class LetterDetailEntity {

    private int mid;                        // 信件id
    private int cid;                        // 评论id
    private int parentId;                   // 上级评论id  0 -- 一级评论
    private String hiid;
    private String nickname;
    private String headImg;
    private String content;                 // 内容
    private String createTime;              // 创建时间
    private int likeCount;                  // 点赞数
    private boolean likeCountFlag;          // 是否已点赞
    private int commentCount;               // 评论数
    private List<LetterDetailEntity> comments;
    private int childCount;                 // 本地：下一级回复数

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getCid() {
        return cid;
    }

    public int getParentId() {
        return parentId;
    }

    public String getHiid() {
        return hiid;
    }

    public void setHiid(String hiid) {
        this.hiid = hiid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeCountFlag() {
        return likeCountFlag;
    }

    public void setLikeCountFlag(boolean likeCountFlag) {
        this.likeCountFlag = likeCountFlag;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<LetterDetailEntity> getComments() {
        return comments;
    }

    public void setComments(List<LetterDetailEntity> comments) {
        this.comments = comments;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
