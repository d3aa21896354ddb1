package cn.pelvidor.ol.entities;

import java.util.Map;

/**
 * 简介：支付宝支付结果 (PayTask.payV2 返回的键值)
 */
public class AliPayEntity {

    private String resultStatus;    // 结果码 9000 -- 支付成功
    private String result;          // 支付结果
    private String memo;            // 描述

    public AliPayEntity(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
