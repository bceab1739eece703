/*
 * Computes the singular value decomposition A = U·S·VT of a dense m×n float matrix. Householder
 * reflections first reduce a copy of A to upper bidiagonal form, with lt holding the diagonal and
 * rv1 the superdiagonal. The reflections are then expanded into U and V, and shifted QR sweeps
 * built from Givens rotations drive the superdiagonal to zero while updating U and V. packResult
 * writes S and turns V into VT, and decompose stores the three matrices in fields that the getters
 * read, so the getters return null until decompose has run.
 */
package com.elverex.freetrip.core.math;

import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.core.util.MathUtil;

public class SVD {
    /**
     * Absolute threshold passed to MathUtil.isZero for near-zero tests on norms, band entries and
     * rotation coefficients; the relative convergence tolerance is the eps argument instead.
     */
    private static final float ZERO_EPS = 1e-16f;

    /**
     * Results of the last decompose call; each call replaces all three, also when it returns
     * false.
     */
    private Matrixf matU;
    private Matrixf matS;
    private Matrixf matVT;

    /**
     * Calculate SVD decomposition of input matrix A: [Um*m, Sm*n, VTn*n] = SVD(Am*n)
     *
     * @param mat the input matrix
     * @param eps the precision
     * @return true on convergence, false if the iteration limit was reached
     */
    public boolean decompose(Matrixf mat, float eps) {
        int m, n, i, j, k, nn, pp, mm, mn;
        float ss;
        m = mat.getRowCount(); // number of rows of A
        n = mat.getColumnCount(); // number of columns of A
        matU = new Matrixf(m, m);
        matS = new Matrixf(m, n);
        matVT = new Matrixf(n, n);

        // Row-major work arrays: matUData is m×m, matVTData is n×n and holds V, not its transpose,
        // until packResult transposes it; aa1 receives A's entries and is overwritten by the
        // reduction.
        float[] matUData = new float[m * m];
        float[] matVTData = new float[n * n];
        float[] aa1 = new float[m * n];

        ArrayUtil.copyArray(mat.getData(), aa1);

        // lt collects the diagonal, rv1 the superdiagonal (and during the reduction the row being
        // reflected), dd2 is scratch for the row reflector's product A·v.
        int capacity = (m > n) ? (m + 1) : (n + 1);
        float[] lt = new float[capacity];
        float[] rv1 = new float[capacity];
        float[] dd2 = new float[capacity];

        // nn = min(n, m−1) column reflections and pp = min(m, n−2), floored at 0, row reflections
        // are needed; m=4, n=3 gives nn=3, pp=1, mm=3, and m=2, n=4 gives nn=1, pp=2, mm=2.
        nn = n;
        if ((m - 1) < nn) nn = m - 1;
        pp = m;
        if ((n - 2) < pp) pp = (n < 2) ? 0 : (n - 2);
        if (nn > pp) mm = nn;
        else mm = pp;
        // bidiagonalisation by Householder transformations
        if (mm >= 1) {
            for (j = 1; j <= mm; j++) {
                // U
                if (j <= nn) {
                    for (ss = 0.0f, i = j; i <= m; i++) ss += aa1[(i - 1) * n + j - 1] * aa1[(i - 1) * n + j - 1];
                    // The column norm gets the sign of the diagonal entry so that adding 1 after
                    // normalising cannot cancel; the column then holds the reflector v with
                    // leading element 1+|a_jj|/norm, and the diagonal becomes minus the signed
                    // norm.
                    lt[j - 1] = (float) Math.sqrt(ss);
                    if (!MathUtil.isZero(lt[j - 1], ZERO_EPS)) {
                        if (!MathUtil.isZero(aa1[(j - 1) * n + j - 1], ZERO_EPS)) { lt[j - 1] = Math.abs(lt[j - 1]); if (aa1[(j - 1) * n + j - 1] < 0) lt[j - 1] = -lt[j - 1]; }
                        for (i = j; i <= m; i++) aa1[(i - 1) * n + j - 1] /= lt[j - 1];
                        aa1[(j - 1) * n + j - 1] = 1.0f + aa1[(j - 1) * n + j - 1];
                    }
                    lt[j - 1] = -lt[j - 1];
                }
                for (k = j + 1; k <= n; k++) {
                    if ((j <= nn) && (!MathUtil.isZero(lt[j - 1], ZERO_EPS))) {
                        for (ss = 0.0f, i = j; i <= m; i++) ss += aa1[(i - 1) * n + j - 1] * aa1[(i - 1) * n + k - 1];
                        // Applies I − v·vᵀ/v₁ to column k, v₁ being the reflector's leading
                        // element: ss = −(v·a_k)/v₁, then a_k += ss·v.
                        ss = -ss / aa1[(j - 1) * n + j - 1];
                        for (i = j; i <= m; i++) aa1[(i - 1) * n + k - 1] += aa1[(i - 1) * n + j - 1] * ss;
                    }
                    // Row j of the already reflected matrix is copied into rv1 so the row
                    // reflector can be built from its entries j+1..n.
                    rv1[k - 1] = aa1[(j - 1) * n + k - 1];
                }
                // Keeps the column reflector in column j of U for the expansion after the
                // reduction.
                if (j <= nn) for (i = j; i <= m; i++) matUData[(i - 1) * m + j - 1] = aa1[(i - 1) * n + j - 1];
                // V
                if (j <= pp) {
                    // Row reflection on entries j+1..n of row j, with the same sign rule; rv1[j]
                    // becomes the reflector's leading element and rv1[j−1] the superdiagonal
                    // entry.
                    for (ss = 0.0f, i = j + 1; i <= n; i++) ss += rv1[i - 1] * rv1[i - 1];
                    rv1[j - 1] = (float) Math.sqrt(ss);
                    if (!MathUtil.isZero(rv1[j - 1], ZERO_EPS)) {
                        if (!MathUtil.isZero(rv1[j], ZERO_EPS)) { rv1[j - 1] = Math.abs(rv1[j - 1]); if (rv1[j] < 0.0) rv1[j - 1] = -rv1[j - 1]; }
                        for (i = j + 1; i <= n; i++) rv1[i - 1] /= rv1[j - 1];
                        rv1[j] += 1.0f;
                    }
                    rv1[j - 1] = -rv1[j - 1];
                    if (((j + 1) <= m) && (!MathUtil.isZero(rv1[j - 1], ZERO_EPS))) {
                        // Applies the row reflector to rows j+1..m: dd2 = A·v over those rows,
                        // then A −= dd2·vᵀ/v₁.
                        for (i = j + 1; i <= m; i++) dd2[i - 1] = 0.0f;
                        for (k = j + 1; k <= n; k++) for (i = j + 1; i <= m; i++) dd2[i - 1] += rv1[k - 1] * aa1[(i - 1) * n + k - 1];
                        for (k = j + 1; k <= n; k++) for (i = j + 1; i <= m; i++) aa1[(i - 1) * n + k - 1] -= dd2[i - 1] * rv1[k - 1] / rv1[j];
                    }
                    // Stores the row reflector in column j of matVTData, rows j+1..n, for the
                    // expansion into V.
                    for (i = j + 1; i <= n; i++) matVTData[(i - 1) * n + j - 1] = rv1[i - 1];
                }
            }
        }
        // mm becomes the order of the bidiagonal matrix, min(n, m+1), and band entries no
        // reflection produced are read from aa1 or zeroed; for m=2, n=4, mm=3, lt[1] comes from
        // aa1 and lt[2] is 0, a zero diagonal entry that the ks == mm branch below handles.
        mm = n;
        if ((m + 1) < n) mm = m + 1;
        if (nn < n) lt[nn] = aa1[nn * n + nn];
        if (m < mm) lt[mm - 1] = 0.0f;
        if ((pp + 1) < mm) rv1[pp] = aa1[pp * n + mm - 1];
        rv1[mm - 1] = 0.0f;
        mn = m;
        if (m > n) mn = n;
        // Columns nn+1..min(m,n) of U have no reflector and start as unit vectors.
        if (mn >= (nn + 1)) {
            for (j = (nn + 1); j <= mn; j++) {
                for (i = 1; i <= m; i++) matUData[(i - 1) * m + j - 1] = 0.0f;
                matUData[(j - 1) * m + j - 1] = 1.0f;
            }
        }
        // accumulate the left transformations into U
        if (nn >= 1) {
            // Expands the reflectors into U from last to first: each is applied (I − u·uᵀ/u₁) only
            // to the columns already built to its right, then its own column becomes e_l − u and
            // entries above row l are cleared; a zero reflector leaves a unit column.
            for (int it = 1; it <= nn; it++) {
                int ll = nn - it + 1;
                int ju = (ll - 1) * m + ll - 1;
                if (!MathUtil.isZero(lt[ll - 1], ZERO_EPS)) {
                    if (mn >= (ll + 1)) {
                        for (j = ll + 1; j <= mn; j++) {
                            for (ss = 0.0f, i = ll; i <= m; i++) { int ik = (i - 1) * m + ll - 1; int jk = (i - 1) * m + j - 1; ss += matUData[ik] * matUData[jk] / matUData[ju]; }
                            ss = -ss;
                            for (i = ll; i <= m; i++) { int ik = (i - 1) * m + j - 1; int jk = (i - 1) * m + ll - 1; matUData[ik] += matUData[jk] * ss; }
                        }
                    }
                    for (i = ll; i <= m; i++) { int ik = (i - 1) * m + ll - 1; matUData[ik] = -matUData[ik]; }
                    matUData[ju] += 1.0f;
                    if ((ll - 1) >= 1) for (i = 1; i <= (ll - 1); i++) matUData[(i - 1) * m + ll - 1] = 0.0f;
                } else {
                    for (i = 1; i <= m; i++) matUData[(i - 1) * m + ll - 1] = 0.0f;
                    matUData[(ll - 1) * m + ll - 1] = 1.0f;
                }
            }
        }
        // accumulate the right transformations into V
        for (int kk = 1; kk <= n; kk++) {
            // ff indexes the reflector's leading element at row ll+1, column ll, and ff − n the
            // diagonal (ll, ll); column ll is reset to e_ll afterwards, which the reflector,
            // acting only on rows after ll, leaves unchanged.
            int ll = n - kk + 1;
            int ff = ll * n + ll - 1;
            if ((ll <= pp) && (!MathUtil.isZero(rv1[ll - 1], ZERO_EPS))) {
                for (j = ll + 1; j <= n; j++) {
                    ss = 0.0f;
                    for (i = ll + 1; i <= n; i++) { int ik = (i - 1) * n + ll - 1; int jk = (i - 1) * n + j - 1; ss += matVTData[ik] * matVTData[jk] / matVTData[ff]; }
                    ss = -ss;
                    for (i = ll + 1; i <= n; i++) { int ik = (i - 1) * n + j - 1; int jk = (i - 1) * n + ll - 1; matVTData[ik] += matVTData[jk] * ss; }
                }
            }
            for (i = 1; i <= n; i++) matVTData[(i - 1) * n + ll - 1] = 0.0f;
            matVTData[ff - n] = 1.0f;
        }
        // aa1 is reused to hold the packed S matrix
        aa1 = new float[m * n];
        // xx keeps the full order as the bound for sorting; qq counts QR steps left for the
        // current bottom value and is reset to 60 when one converges.
        int xx = mm;
        int qq = 60;
        float[] s1 = new float[2];
        float[] s2 = new float[2];

        // iterative diagonalisation of the bidiagonal matrix
        while (mm != 0) {
            // Iteration limit reached: the partly reduced matrices are stored anyway, so S may
            // carry nonzero superdiagonal entries.
            if (qq == 0) {
                packResult(aa1, rv1, lt, matVTData, m, n);
                matS.setData(m, n, aa1);
                matU.setData(m, m, matUData);
                matVT.setData(n, n, matVTData);
                return false;
            }
            // Scans the superdiagonal upwards for an entry negligible against its two diagonal
            // neighbours and zeroes it; with eps=1e-6 and neighbours 3 and 4, d=7, so 5e-6 is
            // zeroed and the scan stops there with jj at that position, or at 0.
            int jj = mm - 1;
            while (jj != 0 && !MathUtil.isZero(rv1[jj - 1], ZERO_EPS)) {
                float d = Math.abs(lt[jj - 1]) + Math.abs(lt[jj]);
                float dd = Math.abs(rv1[jj - 1]);
                if (dd > eps * d) {
                    jj--;
                    continue;
                }
                rv1[jj - 1] = 0.0f;
            }
            if (jj == mm - 1) {
                // converged: make the singular value positive and sort
                jj++;
                // A negative value is made positive by also negating the matching column of V,
                // which keeps A = U·S·Vᵀ.
                if (lt[jj - 1] < 0.0f) {
                    lt[jj - 1] = -lt[jj - 1];
                    for (j = 1; j <= n; j++) { int ik = (j - 1) * n + jj - 1; matVTData[ik] = -matVTData[ik]; }
                }
                // Moves the new value towards the end while it is smaller than its successor,
                // swapping the matching columns of V and U, so the converged tail stays in
                // descending order.
                for (; jj != xx && lt[jj - 1] < lt[jj]; jj++) {
                    float yy = lt[jj - 1];
                    lt[jj - 1] = lt[jj];
                    lt[jj] = yy;
                    if (jj < n) for (j = 1; j <= n; j++) { int ik = (j - 1) * n + jj - 1; int jk = (j - 1) * n + jj; yy = matVTData[ik]; matVTData[ik] = matVTData[jk]; matVTData[jk] = yy; }
                    if (jj < m) for (j = 1; j <= m; j++) { int ik = (j - 1) * m + jj - 1; int jk = (j - 1) * m + jj; yy = matUData[ik]; matUData[ik] = matUData[jk]; matUData[jk] = yy; }
                }
                qq = 60;
                mm = mm - 1;
                continue;
            }
            // Looks for a negligible diagonal entry between jj+1 and mm, measured against
            // whichever adjacent superdiagonal entries exist; ks == jj means none was found.
            int ks = mm;
            while (ks > jj && !MathUtil.isZero(lt[ks - 1], ZERO_EPS)) {
                float d = 0.0f;
                if (ks != mm) d += Math.abs(rv1[ks - 1]);
                if (ks != jj + 1) d += Math.abs(rv1[ks - 2]);
                float dd = Math.abs(lt[ks - 1]);
                if (dd > eps * d) {
                    ks--;
                    continue;
                }
                lt[ks - 1] = 0.0f;
            }
            if (ks == jj) {
                // QR step with shift
                jj++;
                // The five entries are divided by their largest magnitude aa before squaring to
                // keep products in float range; aa is positive because the scan above found
                // lt[mm−1] nonzero.
                float aa = Math.abs(lt[mm - 1]);
                float tk = Math.abs(lt[mm - 2]);
                if (tk > aa) aa = tk;
                tk = Math.abs(rv1[mm - 2]);
                if (tk > aa) aa = tk;
                tk = Math.abs(lt[jj - 1]);
                if (tk > aa) aa = tk;
                tk = Math.abs(rv1[jj - 1]);
                if (tk > aa) aa = tk;
                float sm = lt[mm - 1] / aa;
                float sm1 = lt[mm - 2] / aa;
                float em1 = rv1[mm - 2] / aa;
                float sk = lt[jj - 1] / aa;
                float ek = rv1[jj - 1] / aa;
                // The effective shift sm² + shift comes from the trailing 2×2 block of BᵀB; the
                // quotient cc/(bb + sign(bb)·√(bb²+cc)) avoids cancellation, and shift stays 0
                // when bb and cc are both zero.
                float bb = ((sm1 + sm) * (sm1 - sm) + em1 * em1) / 2.0f;
                float cc = sm * em1;
                cc *= cc;
                float shift = 0.0f;
                if ((!MathUtil.isZero(bb, ZERO_EPS)) || (!MathUtil.isZero(cc, ZERO_EPS))) { shift = (float) Math.sqrt(bb * bb + cc); if (bb < 0.0f) shift = -shift; shift = cc / (bb + shift); }
                // Starting pair: the first column of BᵀB minus the shift, in scaled units.
                s1[0] = (sk + sm) * (sk - sm) - shift;
                s1[1] = sk * ek;
                // Chases the bulge down the band: each i applies one rotation from the right,
                // mixing columns i and i+1 of V, and one from the left, mixing those columns of U;
                // the leftover s1 feeds the next step, and identity rotations are skipped.
                for (i = jj; i <= mm - 1; i++) {
                    givensRotation(s1, s2);
                    if (i != jj) rv1[i - 2] = s1[0];
                    s1[0] = (s2[0] * lt[i - 1] + s2[1] * rv1[i - 1]);
                    rv1[i - 1] = (s2[0] * rv1[i - 1] - s2[1] * lt[i - 1]);
                    s1[1] = (s2[1] * lt[i]);
                    lt[i] = (s2[0] * lt[i]);
                    if ((!MathUtil.isZero(s2[0] - 1.0f, ZERO_EPS)) || (!MathUtil.isZero(s2[1], ZERO_EPS))) {
                        for (j = 1; j <= n; j++) {
                            int ik = (j - 1) * n + i - 1; int jk = (j - 1) * n + i;
                            float yy = (s2[0] * matVTData[ik] + s2[1] * matVTData[jk]);
                            matVTData[jk] = (-s2[1] * matVTData[ik] + s2[0] * matVTData[jk]);
                            matVTData[ik] = yy;
                        }
                    }
                    givensRotation(s1, s2);
                    lt[i - 1] = s1[0];
                    s1[0] = (s2[0] * rv1[i - 1] + s2[1] * lt[i]);
                    lt[i] = (-s2[1] * rv1[i - 1] + s2[0] * lt[i]);
                    s1[1] = (s2[1] * rv1[i]);
                    rv1[i] = (s2[0] * rv1[i]);
                    if (i < m && ((!MathUtil.isZero(s2[0] - 1.0f, ZERO_EPS)) || (!MathUtil.isZero(s2[1], ZERO_EPS)))) {
                        for (j = 1; j <= m; j++) {
                            int ik = (j - 1) * m + i - 1; int jk = (j - 1) * m + i;
                            float yy = (s2[0] * matUData[ik] + s2[1] * matUData[jk]);
                            matUData[jk] = (-s2[1] * matUData[ik] + s2[0] * matUData[jk]);
                            matUData[ik] = yy;
                        }
                    }
                }
                // The last leftover becomes the bottom superdiagonal entry; only this branch
                // spends the iteration budget.
                rv1[mm - 2] = s1[0];
                qq = qq - 1;
                continue;
            }
            // lt[mm−1] is zero: rv1[mm−2] is rotated upwards into the diagonal by right rotations,
            // each mixing column kl with column mm of V, until it vanishes.
            if (ks == mm) {
                jj++;
                s1[1] = rv1[mm - 2];
                rv1[mm - 2] = 0.0f;
                for (int lk = jj; lk <= mm - 1; lk++) {
                    int kl = mm + jj - lk - 1;
                    s1[0] = lt[kl - 1];
                    givensRotation(s1, s2);
                    lt[kl - 1] = s1[0];
                    if (kl != jj) {
                        s1[1] = (-s2[1] * rv1[kl - 2]);
                        rv1[kl - 2] = (s2[0] * rv1[kl - 2]);
                    }
                    if ((!MathUtil.isZero(s2[0] - 1.0f, ZERO_EPS)) || (!MathUtil.isZero(s2[1], ZERO_EPS))) {
                        for (j = 1; j <= n; j++) {
                            int ik = (j - 1) * n + kl - 1; int jk = (j - 1) * n + mm - 1;
                            float yy = (s2[0] * matVTData[ik] + s2[1] * matVTData[jk]);
                            matVTData[jk] = (-s2[1] * matVTData[ik] + s2[0] * matVTData[jk]);
                            matVTData[ik] = yy;
                        }
                    }
                }
                continue;
            }
            // A zero diagonal at ks splits the matrix: the superdiagonal entry in that row is
            // pushed right by left rotations mixing column jj−1 of U with each column k.
            jj = ks + 1;
            s1[1] = rv1[jj - 2];
            rv1[jj - 2] = 0.0f;
            for (k = jj; k <= mm; k++) {
                s1[0] = lt[k - 1];
                givensRotation(s1, s2);
                lt[k - 1] = s1[0];
                s1[1] = -s2[1] * rv1[k - 1];
                rv1[k - 1] = (s2[0] * rv1[k - 1]);
                if ((!MathUtil.isZero(s2[0] - 1.0f, ZERO_EPS)) || (!MathUtil.isZero(s2[1], ZERO_EPS))) {
                    for (j = 1; j <= m; j++) {
                        int ik = (j - 1) * m + k - 1; int jk = (j - 1) * m + jj - 2;
                        float yy = (s2[0] * matUData[ik] + s2[1] * matUData[jk]);
                        matUData[jk] = (-s2[1] * matUData[ik] + s2[0] * matUData[jk]);
                        matUData[ik] = yy;
                    }
                }
            }
        }

        // Every mm decrement required rv1[mm−2] to be zero and later sweeps stay above it, so S
        // comes out diagonal with nonnegative values in descending order.
        packResult(aa1, rv1, lt, matVTData, m, n);
        matS.setData(m, n, aa1);
        matU.setData(m, m, matUData);
        matVT.setData(n, n, matVTData);
        return true;
    }

    // writes the diagonal lt and superdiagonal rv1 into aa1 (m*n) and transposes dd2 (n*n) in place
    private void packResult(float[] aa1, float[] rv1, float[] lt, float[] dd2, int m, int n) {
        int nm, kk, pp;
        float yy;
        // nm = min(m, n) diagonal entries fit into S; when m < n the last row also has room for
        // one superdiagonal entry.
        if (m >= n) nm = n; else nm = m;
        for (int k = 1; k <= nm - 1; k++) {
            aa1[(k - 1) * n + k - 1] = lt[k - 1];
            aa1[(k - 1) * n + k] = rv1[k - 1];
        }
        aa1[(nm - 1) * n + nm - 1] = lt[nm - 1];
        if (m < n)
            aa1[(nm - 1) * n + nm] = rv1[nm - 1];

        // Swaps each entry above the diagonal with its mirror, turning the accumulated V into VT.
        for (int k = 1; k <= n - 1; k++) {
            for (int j = k + 1; j <= n; j++) {
                kk = (k - 1) * n + j - 1;
                pp = (j - 1) * n + k - 1;
                yy = (dd2[kk]);
                dd2[kk] = (dd2[pp]);
                dd2[pp] = yy;
            }
        }
    }

    /**
     * Computes c = cs[0], s = cs[1] with c·a + s·b = r and −s·a + c·b = 0 for (a, b) = fg,
     * returning r in fg[0] with the sign of the larger-magnitude input; callers here overwrite
     * fg[1] before reading it. For (3, −4): r = −5, c = −0.6, s = 0.8. Inputs both near zero give
     * c = 1, s = 0, r = 0.
     */
    private void givensRotation(float[] fg, float[] cs) {
        float xx = Math.abs(fg[0]);
        float yy = Math.abs(fg[1]);
        float dd1;
        if (MathUtil.isZero(xx + yy, ZERO_EPS)) {
            cs[0] = 1.0f; cs[1] = 0.0f; dd1 = 0.0f;
        } else {
            dd1 = (float) Math.sqrt(fg[0] * fg[0] + fg[1] * fg[1]);
            if (xx > yy) {
                dd1 = Math.abs(dd1); if (fg[0] < 0.0f) dd1 = -dd1;
            } else {
                dd1 = Math.abs(dd1); if (fg[1] < 0.0f) dd1 = -dd1;
            }
            cs[0] = fg[0] / dd1; cs[1] = fg[1] / dd1;
        }
        float dd2 = 1.0f;
        if (xx > yy) dd2 = cs[1];
        else if (!MathUtil.isZero(cs[0], ZERO_EPS)) dd2 = 1.0f / cs[0];
        fg[0] = dd1; fg[1] = dd2;
    }


    /**
     * These return the matrices of the most recent decompose call, or null before the first.
     */
    public Matrixf getU() {
        return matU;
    }

    public Matrixf getS() {
        return matS;
    }

    /**
     * Holds Vᵀ, since packResult has transposed the accumulated V.
     */
    public Matrixf getVT() {
        return matVT;
    }
}
