/*
 * Response listing ShareRewardsBean groups, each with a count, a type, two money amounts and a
 * list of RewardsBean entries holding id, title, state and time strings.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MyEarnResponse extends BaseResponse {
    private List<ShareRewardsBean> shareRewards;

    public List<ShareRewardsBean> getShareRewards() {
        return shareRewards;
    }

    public static class ShareRewardsBean implements Serializable {
        private int count;
        private int type;
        /**
         * money and virtualMoney are ints that the constructor does not set, so a bean built with
         * it reads 0 for both.
         */
        private int money;
        private int virtualMoney;
        private List<RewardsBean> rewards;

        public int getCount() {
            return count;
        }

        public int getType() {
            return type;
        }

        public int getMoney() {
            return money;
        }

        public int getVirtualMoney() {
            return virtualMoney;
        }

        public List<RewardsBean> getRewards() {
            return rewards;
        }

        /**
         * Unlike the other beans here, this one can be built in code; for example, new
         * ShareRewardsBean(3, 1, list) gives count 3, type 1, the given list, and money 0.
         */
        public ShareRewardsBean(int count, int type, List<RewardsBean> rewards) {
            this.count = count;
            this.type = type;
            this.rewards = rewards;
        }

        /**
         * Nested inside ShareRewardsBean, so its full name is
         * MyEarnResponse.ShareRewardsBean.RewardsBean.
         */
        public static class RewardsBean implements Serializable {
            private String rewardsId;
            private String title;
            private String state;
            private String createTime;

            public String getRewardsId() {
                return rewardsId;
            }

            public String getTitle() {
                return title;
            }

            public String getState() {
                return state;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
