/*
 * Runs a linear Kalman filter over float vectors using the Matrixf and Vectorf helpers. init
 * checks the sizes, has allocate size every matrix, then copies in the transition and
 * process-noise data plus any control, observation or measurement-noise data given. setInitGuess
 * seeds statePost. Each cycle then calls predict followed by correct: predict fills statePre and
 * errorCovPre, which correct reads to build the gain and to write statePost and errorCovPost for
 * the next predict.
 */
package com.elverex.freetrip.core.filter;

import com.elverex.freetrip.core.exception.FreeTripException;
import com.elverex.freetrip.core.math.Matrixf;
import com.elverex.freetrip.core.math.Vectorf;

import java.util.List;

public class KalmanFilter {
    /**
     * Sizes from the previous init; allocate compares the new sizes against them, so they are
     * updated only after allocate returns.
     */
    private int m_nStateNum = 0; //dynamParams
    private int m_nMeasureNum = 0; //measureNum
    private int m_nControlNum = 0; //controlNum

    //参数声明
    private Vectorf m_vMeasurements = new Vectorf(); //Measurements 观测变量（测量到的）
    private Vectorf m_statePre = new Vectorf(); //statePre 预测状态
    private Vectorf m_statePost = new Vectorf(); //statePost 校正状态
    private Matrixf m_transitionMatrix = new Matrixf(); //transitionMatrix A 状态转换矩阵
    private Matrixf m_controlMatrix = new Matrixf(); //controlMatrix B 控制矩阵
    private Matrixf m_measurementMatrix = new Matrixf(); //measurementMatrix H 观察矩阵
    private Matrixf m_processNoiseCov = new Matrixf(); //processNoiseCov Q 过程误差
    private Matrixf m_measurementNoiseCov = new Matrixf(); //measurementNoiseCov R 测量误差
    private Matrixf m_errorCovPre = new Matrixf(); //errorCovPre P(k) 预测误差
    private Matrixf m_gain = new Matrixf(); //gain K 卡尔曼增益
    private Matrixf m_errorCovPost = new Matrixf(); //errorCovPost P(k-1) 校正误差

    /**
     * Rebuilds only the members whose dimensions depend on a count that changed, so a repeated
     * init with the same sizes keeps the earlier statePost and errorCovPost.
     */
    private void allocate(int dynamParams, int measureParams, int controlParams){
        //StateNum
        if(m_nStateNum != dynamParams){
            m_statePre.resize(dynamParams); //statePre 预测状态
            m_statePost.resize(dynamParams); //statePost 校正状态

            m_transitionMatrix.setIdentity(dynamParams); //transitionMatrix A 状态转换矩阵
            m_processNoiseCov.setIdentity(dynamParams); //processNoiseCov Q 过程误差
            m_errorCovPre.resize(dynamParams, dynamParams); //errorCovPre P(k) 预测误差
            m_errorCovPost.setIdentity(dynamParams); //errorCovPost P(k-1) 校正误差
        }

        //MeasureNum
        if(m_nMeasureNum != measureParams){
            m_vMeasurements.resize(measureParams); //measurements
            m_measurementNoiseCov.setIdentity(measureParams); //measurementNoiseCov R 测量误差
        }

        //StateNum or measureNum
        if(m_nStateNum != dynamParams || m_nMeasureNum != measureParams){
            m_measurementMatrix.resize(measureParams, dynamParams); //measurementMatrix H 观察矩阵

            m_gain.resize(dynamParams, measureParams); //gain K 卡尔曼增益
        }

        // Runs on every call, not only on a size change: unless init then overwrites H with
        // matMeasure, H maps state entry i to measurement i, which relies on the dynamParams >=
        // measureParams check in init.
        for(int i=0; i<measureParams; ++i){
            m_measurementMatrix.set(i, i, 1.0f);
        }

        //StateNum or controlNum
        if(m_nStateNum != dynamParams || m_nControlNum != controlParams) {
            if(controlParams > 0){
                m_controlMatrix.resize(dynamParams, controlParams); //controlMatrix B 控制矩阵
            } else{
                m_controlMatrix.clear();
            }
        }
    }

    /**
     * matTrans and matProcNoiseCov are dereferenced here without a check, while the other three
     * may be null to keep what allocate set.
     */
    public void init(int dynamParams, int measureParams, int controlParams,
                     Matrixf matTrans, Matrixf matProcNoiseCov,
                     Matrixf matControl, Matrixf matMeasure,
                     Matrixf matMeasureNoiseCov) throws FreeTripException {
        init(dynamParams, measureParams, controlParams, matTrans.getData(), matProcNoiseCov.getData(),
                matControl != null ? matControl.getData() : null,
                matMeasure != null ? matMeasure.getData() : null,
                matMeasureNoiseCov != null ? matMeasureNoiseCov.getData() : null);
    }

    public void init(int dynamParams, int measureParams, int controlParams,
                     float[] matTrans, float[] matProcNoiseCov,
                     float[] matControl, float[] matMeasure,
                     float[] matMeasureNoiseCov) throws FreeTripException {
        // Needs at least one measurement and no more measurements than states: (2, 1) passes, (1,
        // 2) throws.
        if(measureParams <= 0 || dynamParams < measureParams){
            throw new FreeTripException("Kalman filter: invalid parameters.");
        }
        controlParams = Math.max(controlParams, 0);

        // Must run before the counts below are overwritten, since allocate decides what to resize
        // by comparing against the old ones.
        allocate(dynamParams, measureParams, controlParams);

        m_nStateNum = dynamParams;
        m_nMeasureNum = measureParams;
        m_nControlNum = controlParams;

        m_transitionMatrix.setData(m_nStateNum, m_nStateNum, matTrans); //transitionMatrix A 状态转换矩阵
        m_processNoiseCov.setData(m_nStateNum, m_nStateNum, matProcNoiseCov); //processNoiseCov Q 过程误差
        // A null matControl, matMeasure or matMeasureNoiseCov leaves B, H or R as allocate or an
        // earlier init left them.
        if(matControl != null){
            m_controlMatrix.setData(m_nStateNum, m_nControlNum, matControl); //controlMatrix B 控制矩阵
        }
        if(matMeasure != null){
            m_measurementMatrix.setData(m_nMeasureNum, m_nStateNum, matMeasure); //measurementMatrix H 观察矩阵
        }
        if(matMeasureNoiseCov != null){
            m_measurementNoiseCov.setData(m_nMeasureNum, m_nMeasureNum, matMeasureNoiseCov); //measurementNoiseCov R 测量误差
        }
    }

    /**
     * 设置初始状态
     */
    public void setInitGuess(List<Float> vInitState) throws FreeTripException{
        // The list must hold exactly one value per state entry; the values become statePost, which
        // the first predict reads.
        if(m_nStateNum != vInitState.size()){
            throw new FreeTripException("Kalman filter: state size mismatch.");
        }

        int count = vInitState.size();
        for(int i=0; i<count; ++i){
            m_statePost.set(i, vInitState.get(i));
        }
    }

    /**
     * 设置初始状态
     */
    public void setInitGuess(float[] vInitState) throws FreeTripException{
        if(m_nStateNum != vInitState.length){
            throw new FreeTripException("Kalman filter: state size mismatch.");
        }

        m_statePost.setData(vInitState);
    }

    /**
     * 预测下一步
     */
    public float[] predict(Vectorf vControl) throws FreeTripException {
        // x- = A·x+, plus B·u only when a control vector is passed; null skips the control term.
        m_statePre = m_transitionMatrix.multiply(m_statePost); //statePre = transitionMatrix*statePost
        if(vControl != null){
            m_statePre = m_statePre.add(m_controlMatrix.multiply( vControl)); //statePre += controlMatrix*control
        }

        //errorCovPre = transitionMatrix*errorCovPost*transitionMatrix' + processNoiseCov
        Matrixf temp1 = m_transitionMatrix.multiply(m_errorCovPost);
        m_errorCovPre = temp1.multiply(m_transitionMatrix.transpose()).add(m_processNoiseCov);

        // The prediction also becomes statePost, so repeated predict calls without correct keep
        // advancing from the predicted state.
        m_statePost = m_statePre; //statePost = statePre

        // Copies the first measureNum state entries directly rather than computing H·statePre;
        // with the default H these give the same values.
        float[] vPredicts = new float[m_nMeasureNum];
        float pre_data[] = m_statePre.getData();
        for(int i=0; i<m_nMeasureNum; ++i){
            vPredicts[i] = pre_data[i];
        }
        return vPredicts;
    }

    /**
     * 校正预测误差
     */
    public float[] correct(float[] vMeasures) throws FreeTripException {
        //measurements
        m_vMeasurements.setData(vMeasures);

        //gain K = errorCovPre*measurementMatrix'/(measurementMatrix*errorCovPre*measurementMatrix' + measurementNoiseCov)
        Matrixf temp2 = m_measurementMatrix.multiply(m_errorCovPre); //temp2 = measurementMatrix*errorCovPre
        // S = H·P-·Hᵀ + R (m×m), built on temp2 = H·P- (m×n); both inputs come from predict, so
        // predict must run before each correct.
        Matrixf temp3 = temp2.multiply(m_measurementMatrix.transpose()).add(m_measurementNoiseCov);

        // With symmetric P- and R, (S⁻¹·H·P-)ᵀ equals P-·Hᵀ·S⁻¹, giving the n×m gain while reusing
        // temp2; with one measurement S is a scalar, so a predicted position variance of 1 and R
        // of 10 give S = 11 and a position gain of 1/11.
        Matrixf temp4 = temp3.inverse().multiply(temp2);
        m_gain = temp4.transpose(); //gain = temp4'

        //statePost = statePre + K*(measurements - measurementMatrix*statePre)
        Vectorf temp5 = m_vMeasurements.substract(m_measurementMatrix.multiply(m_statePre));
        // Adds the gain-weighted difference between the measurement and the predicted measurement
        // H·x-.
        m_statePost = m_gain.multiply(temp5).add(m_statePre);

        //errorCovPost = errorCovPre - K*measurementMatrix*errorCovPre = errorCovPre - gain*temp2
        m_errorCovPost = m_errorCovPre.substract(m_gain.multiply(temp2));

        // errorCovPost was just set to P- minus K·H·P-, again reusing temp2, and feeds the next
        // predict; the return copies the first measureNum corrected entries.
        float[] vCorrects = new float[m_nMeasureNum];
        float[] post_data = m_statePost.getData();
        for(int i=0; i<m_nMeasureNum; ++i){
            vCorrects[i] = post_data[i];
        }
        return vCorrects;
    }

}
