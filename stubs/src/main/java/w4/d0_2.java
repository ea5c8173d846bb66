// Stand-in for Play services' pending-result-to-task bridge: completes the task from the call's result.
package w4;

public final class d0_2 {
    public final u4.b_2 pendingResult;
    public final d6.j_2 taskSource;
    public final f5.f_2 converter;
    public final c4.b_2 exceptionMapper;

    public d0_2(u4.b_2 pendingResult, d6.j_2 taskSource, f5.f_2 converter, c4.b_2 exceptionMapper) {
        this.pendingResult = pendingResult;
        this.taskSource = taskSource;
        this.converter = converter;
        this.exceptionMapper = exceptionMapper;
    }

    /** Called once the pending result is ready. */
    @SuppressWarnings("unchecked")
    public void a() {
        if (pendingResult.status == u4.b_2.SUCCESS) {
            taskSource.setResult(converter.a(pendingResult));
        } else {
            taskSource.setException(exceptionMapper.a(pendingResult.status));
        }
    }
}
